package com.sellelor.interaction.model

/** The content of an interaction message or query: a survey, sign-in, prize, red packet or third-party item. */
interface IInteractionData
