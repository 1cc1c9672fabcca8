package com.sellelor.interaction.statistic

/** The interaction counts reported to the host's statistics, each under its key. */
enum class StatisticEnum(val keyName: String) {
    VOTE_NUM("voteNum"),
    SURVEY_NUM("surveyNum"),
    SIGN_NUM("signNum"),
    PRIZE_NUM("prizeNum"),
    ENVELOPE_NUM("envelopeNum")
}
