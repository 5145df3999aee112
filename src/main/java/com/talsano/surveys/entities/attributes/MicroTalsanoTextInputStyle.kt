package com.talsano.surveys.entities.attributes

/** How a micro text input is laid out: as an answer to a question, or as a field of a form. */
enum class MicroTalsanoTextInputStyle { QUESTION, FORM }
