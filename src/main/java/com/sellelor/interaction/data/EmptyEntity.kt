package com.sellelor.interaction.data

/** The data of a reply that carries none. */
class EmptyEntity
