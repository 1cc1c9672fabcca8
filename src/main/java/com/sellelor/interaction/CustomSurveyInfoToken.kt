/*
 * Captures CustomData<SurveyInfo> as a full generic type for Gson parsing.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.SurveyInfo
import com.google.gson.reflect.TypeToken

class CustomSurveyInfoToken : TypeToken<CustomData<SurveyInfo>>()
