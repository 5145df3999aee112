package com.talsano.surveys.entities.survey

import java.util.Date

/** The surveys loaded from the survey server, and when they were loaded. */
data class Workspace(val loadedAt: Date, val surveys: List<Survey>)
