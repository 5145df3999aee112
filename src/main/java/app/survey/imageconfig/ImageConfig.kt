package app.survey.imageconfig

/** The image settings an event of the home state carries. */
class ImageConfig
