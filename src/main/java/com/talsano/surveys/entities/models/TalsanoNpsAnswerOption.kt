package com.talsano.surveys.entities.models

/** The scores of a net promoter question, 0 to 10; e() is the score. */
enum class TalsanoNpsAnswerOption(private val score: Int) {
    Zero(0), One(1), Two(2), Three(3), Four(4), Five(5), Six(6), Seven(7), Eight(8), Nine(9), Ten(10);

    fun e(): Int = score
}
