/*
 * Turns the raw body of a join-conference reply into a BaseResponse, choosing the result type by
 * the reply's status. The body is first parsed into a JSON tree to read status and content_type.
 * The upgrade statuses map only the result object, to ForceVersion or UpgradeToBeeResp. Every
 * other status deserializes the whole body into the requested type. An unreadable body surfaces as
 * GnetJsonParseException.
 */
package com.cydelix.http.converter;

import com.sellelor.network.ConverterAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.cydelix.http.GnetJsonParseException;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.biz.resp.ForceVersion;
import com.cydelix.http.biz.resp.UpgradeToBeeResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.common.Constants.ErrorCodeConstants;

import java.lang.reflect.Type;

public class JoinConferRespConverter extends ConverterAdapter<BaseResponse> {
    private static final String TAG = "JoinConferConverter";

    public JoinConferRespConverter() {
        // Registers converter type 1 with the ConverterAdapter base class through its setter.
        super.setConverterType(1);
    }

    @Override
    public BaseResponse convert(Gson gson, Type type, String inputContent) {
        JsonObject rootJsonObject = null;
        try {
            JsonParser parser = new JsonParser();
            JsonElement rootJsonElement = parser.parse(inputContent);
            // getAsJsonObject throws when the body is valid JSON but not an object, such as an
            // array, so that case also lands in the catch below.
            rootJsonObject = rootJsonElement.getAsJsonObject();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);

            // The failure has to stop here because rootJsonObject is used unguarded below; the new
            // exception carries e's cause rather than e itself.
            throw new GnetJsonParseException(e.getMessage(), e.getCause());
        }

        // A missing status key leaves status at 0, so such a body takes the default branch and is
        // treated as a success.
        int status = 0;
        JsonPrimitive pStatus = rootJsonObject.getAsJsonPrimitive("status");
        if (pStatus != null) {
            status = pStatus.getAsInt();
        }

        // A missing content_type key leaves an empty string rather than null.
        String contentType = "";
        JsonElement contentTypeElement = rootJsonObject.get("content_type");
        if (contentTypeElement != null) {
            contentType = contentTypeElement.getAsString();
        }

        BaseResponse response = null;
        try {
            // The response is built by hand first, so the upgrade branches only add a result and a
            // failing branch still leaves an object with status, content type and raw text.
            response = new BaseResponse();
            response.setStatus(status);
            response.setContent_type(contentType);
            response.setResponseText(inputContent);

            // Example: when a body's status equals FORCE_UPGRADE, the hand-built response is kept
            // and only its result object becomes a ForceVersion, which the subscribers later cast.
            switch (status) {
                case ErrorCodeConstants.FORCE_UPGRADE: {
                    JsonObject jsonObject = rootJsonObject.getAsJsonObject("result");
                    ForceVersion forceVersion = gson.fromJson(jsonObject, ForceVersion.class);
                    response.setResult(forceVersion);
                    break;
                }
                case ErrorCodeConstants.FORCE_UPGRADE_TOBEE:
                case ErrorCodeConstants.FORCE_UPGRADE_TO_SPACE:
                    JsonObject jsonObject = rootJsonObject.getAsJsonObject("result");
                    UpgradeToBeeResp beeResp = gson.fromJson(jsonObject, UpgradeToBeeResp.class);
                    response.setResult(beeResp);
                    break;
                default:
                    // Replaces the hand-built response with a full deserialization of the body;
                    // responseText is set again because the new object never received the earlier
                    // setter calls.
                    response = (BaseResponse) gson.fromJson(inputContent, type);
                    response.setResponseText(inputContent);
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "convert resp exception", e);

            // A failed status still reaches the caller with its code; only a success whose
            // result cannot be read becomes a parse error.
            if (status == 0) {
                throw new GnetJsonParseException(e.getMessage(), e);
            }
        }

        return response;
    }
}
