package views

/** Something that stands for a view on screen; the wrapped view itself is what it provides. */
interface ViewProvider
