/*
 * Subclassing TypeToken keeps CustomData<InteractionStartContent> reified so that Gson can parse
 * the nested generic payload.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.InteractionStartContent
import com.google.gson.reflect.TypeToken

class CustomInteractionStartContentToken : TypeToken<CustomData<InteractionStartContent>>()
