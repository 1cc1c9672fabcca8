/*
 * Implements the MyRestClient interface as blocking HTTP calls to one backend, and every call goes
 * through a shared Spring RestTemplate. The constructor sets that template's message converters,
 * interceptor, request factory and response error handler. Each endpoint method appends a relative
 * path to rootUrl. All but getEngine then build headers carrying an isLoading flag, wrap those
 * headers and any body in an HttpEntity, and fill a map of named placeholder values before calling
 * exchange and returning the decoded body. A NestedRuntimeException from that call goes to the
 * RestErrorHandler installed through setRestErrorHandler, and the method then returns null; when
 * no handler is installed, the exception is rethrown to the caller.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.content.Context;

import com.leo.model.AliOssBasic;
import com.leo.model.AppVersion;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.Department;
import com.leo.model.LiveBroadBasic;
import com.leo.model.Meeting;
import com.leo.model.MeetingHistory;
import com.leo.model.MeetingUid;
import com.leo.model.NewYear;
import com.leo.model.OssCredentials;
import com.leo.model.PagerResult;
import com.leo.model.PhoneCaptcha;
import com.leo.model.PrivacyBO;
import com.leo.model.ScheduleDayItem;
import com.leo.model.ScheduleMeeting;
import com.leo.model.SettingModel;
import com.leo.model.SummaryDetailModel;
import com.leo.model.User;
import com.leo.model.PelvaDorStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class MyRestClient_
    implements MyRestClient
{

    /**
     * Every endpoint method reads this field at call time, so a template swapped in through
     * setRestTemplate is used by all later calls. A null value makes those calls fail with a
     * NullPointerException, which the catch blocks do not intercept.
     */
    public RestTemplate restTemplate;
    /**
     * Endpoint paths are joined to this value with String.concat and begin without a slash, so the
     * value must end in "/". For example, the default value plus
     * "user-server-v2/api/v3/user/privacy" gives one well-formed URL. A null value throws a
     * NullPointerException before any request is made.
     */
    public String rootUrl;
    /**
     * Holds only the most recent value given to setHttpBasicAuth, setBearerAuth or
     * setAuthentication, because each of them overwrites the previous one.
     */
    public HttpAuthentication authentication;
    /**
     * Name-to-value store behind getCookie and setCookie. A repeated name overwrites the earlier
     * value, and an unknown name reads back as null.
     */
    public HashMap< String, String > availableCookies;
    /**
     * Name-to-value store behind getHeader and setHeader, with the same overwrite and null-on-miss
     * rules as availableCookies.
     */
    public HashMap< String, String > availableHeaders;
    /**
     * Starts as null, so exceptions from exchange propagate to callers until a handler is
     * installed.
     */
    public RestErrorHandler restErrorHandler;

    /**
     * Builds the shared template in a fixed order: converters, then interceptors, then request
     * factory, then error handler. The Context is passed only to the three collaborator lookups.
     * Callers that replace the template later lose all of this setup.
     */
    public MyRestClient_(Context context) {
        restTemplate = new RestTemplate();
        availableCookies = new HashMap<String, String>();
        availableHeaders = new HashMap<String, String>();
        rootUrl = "https://api.conference.example/";
        // Removes the converters that the RestTemplate constructor registers by default, so that
        // only the five added below are consulted.
        restTemplate.getMessageConverters().clear();
        // Spring tries converters in list order and uses the first one that accepts the Java type
        // and media type. Moving an entry changes which converter reads or writes a body.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MyGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ResourceHttpMessageConverter());
        // Replaces the interceptor list with a fresh mutable ArrayList so that the add on the next
        // line has a list it can modify.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // Every request made through this template passes through this interceptor before it is
        // sent.
        restTemplate.getInterceptors().add(MyInterceptor_.getInstance_(context));
        // The request factory decides how each HTTP request is actually opened and executed. All
        // endpoint methods share it.
        restTemplate.setRequestFactory(MyOkHttpClientHttpRequestFactory_.getInstance_(context));
        // Non-success responses are routed to this handler inside exchange. Whatever it throws
        // reaches the catch blocks below only if it is a NestedRuntimeException.
        restTemplate.setErrorHandler(MyResponseErrorHandlerBean_.getInstance_(context));
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        // A replacement template is used exactly as given. The converters, interceptor, request
        // factory and error handler installed in the constructor are not copied onto it.
        this.restTemplate = restTemplate;
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        // Affects only requests built after this call. Each method reads rootUrl when it builds
        // its URL, and the new value needs the same trailing "/".
        this.rootUrl = rootUrl;
    }

    @Override
    public void setHttpBasicAuth(String username, String password) {
        // Replaces any earlier authentication, including a bearer token set before.
        authentication = new HttpBasicAuthentication(username, password);
    }

    @Override
    public void setBearerAuth(final String token) {
        // The anonymous class captures token when this method runs, so getHeaderValue always
        // returns that same string. A token "abc" gives "Bearer abc", and a null token gives
        // "Bearer null" through string concatenation.
        authentication = new HttpAuthentication() {


            @Override
            public String getHeaderValue() {
                return "Bearer "+ token;
            }

        }
        ;
    }

    @Override
    public void setAuthentication(HttpAuthentication authentication) {
        // Overwrites the field directly. Passing null clears any value stored by the two setters
        // above.
        this.authentication = authentication;
    }

    @Override
    public String getCookie(String cookieName) {
        // Returns null both for a name never set and for a name set to null.
        return availableCookies.get(cookieName);
    }

    @Override
    public String getHeader(String headerName) {
        // Reads only values stored through setHeader, not the per-request headers built inside the
        // endpoint methods.
        return availableHeaders.get(headerName);
    }

    @Override
    public void setCookie(String cookieName, String value) {
        // A second call with the same name replaces the first value, because HashMap.put
        // overwrites it.
        availableCookies.put(cookieName, value);
    }

    @Override
    public void setHeader(String headerName, String value) {
        // Same overwrite rule as setCookie.
        availableHeaders.put(headerName, value);
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        // Installing a handler changes every endpoint method from throwing to reporting the error
        // and returning null. Passing null restores the throwing behaviour.
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Asks the backend to send a captcha for a phone number, with phone and salt passed as query
     * values. It is one of the calls that set isLoading to "true".
     */
    @Override
    public BaseModelJson<PhoneCaptcha> captcha(String phone, String salt){
        BaseModelJson<PhoneCaptcha> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            // isLoading travels as an ordinary request header. Each method sets it to a fixed
            // "true" or "false", and this method uses "true".
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            // Map keys must match the brace names in the URL template. Insertion order does not
            // matter, because expansion looks values up by name.
            uriVariables.put("salt", salt);
            uriVariables.put("phone", phone);
            ResponseEntity<BaseModelJson<PhoneCaptcha>> _responseEntity;
            // The template expands and URI-encodes the placeholders. For example, phone "12345"
            // and salt "ab" produce rootUrl +
            // "user-server-v2/api/v3/user/phone/send/captcha?phone=12345&salt=ab". The anonymous
            // ParameterizedTypeReference subclass keeps the full generic type
            // BaseModelJson<PhoneCaptcha>, which erasure would otherwise drop when the response is
            // read.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/phone/send/captcha?phone={phone}&salt={salt}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<PhoneCaptcha>>() {
                }
                    , uriVariables);
            // getBody returns null when the response has no body, so a null result does not always
            // mean an error.
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            // With a handler installed, the exception is passed to it and not rethrown. _result is
            // still null because exchange threw before the assignment, so the method returns null.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                // Without a handler, the original exception leaves the method unchanged, and the
                // caller has to catch it.
                throw _nestedRuntimeException;
            }
        }
        // Non-null only when exchange completed and the response carried a body.
        return _result;
    }

    /**
     * Plain GET whose path has no placeholders, so this exchange overload takes no variables map.
     */
    @Override
    public BaseModelJson<NewYear> getNewYearControl(){
        BaseModelJson<NewYear> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            // Sets isLoading to "false", unlike captcha. Only the literal header value differs
            // between the two.
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<NewYear>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/getNewYearControl"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<NewYear>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            // Same handle-or-rethrow rule as in captcha, and it applies to every endpoint method
            // in this class.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Takes no argument and puts no user identifier in the URL or the request entity. The response
     * is decoded as BaseModelJson<User>.
     */
    @Override
    public BaseModelJson<User> getUserInfo(){
        BaseModelJson<User> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<User>> _responseEntity;
            // The path has no placeholders, so the URL is rootUrl followed by the literal path.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/getInfoByToken"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<User>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Sends the caller's version number as the localVersion query value. The type=1 part is fixed
     * text in the template, not a variable.
     */
    @Override
    public BaseModelJson<AppVersion> checkAppVersion(int version){
        BaseModelJson<AppVersion> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Integer> uriVariables = new HashMap<String, Integer>();
            // The int is autoboxed into the Integer map. For example, version 42 expands to
            // "...localversion?type=1&localVersion=42".
            uriVariables.put("version", version);
            ResponseEntity<BaseModelJson<AppVersion>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v2/app/localversion?type=1&localVersion={version}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<AppVersion>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Reads the settings object that updateUserSettings later sends back with PUT, as the same
     * SettingModel type.
     */
    @Override
    public BaseModelJson<SettingModel> getUserSetting(){
        BaseModelJson<SettingModel> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<SettingModel>> _responseEntity;
            // A GET with no variables, so its result depends only on the path and on what the
            // shared interceptor and request factory add.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/getUserSetting"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<SettingModel>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Fetches basic settings for the object-storage service from the meeting server, not the user
     * server.
     */
    @Override
    public BaseModelJson<AliOssBasic> getOssBasic(){
        BaseModelJson<AliOssBasic> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<AliOssBasic>> _responseEntity;
            // The path under meeting-server-v2 means rootUrl must serve both the user-server-v2
            // and meeting-server-v2 prefixes.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/aliyun/oss/init"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<AliOssBasic>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Fetches temporary object-storage credentials, decoded into OssCredentials.
     */
    @Override
    public BaseModelJson<OssCredentials> getOssCredentials(){
        BaseModelJson<OssCredentials> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<OssCredentials>> _responseEntity;
            // The URL is constant, so repeated calls send identical requests apart from anything
            // the interceptor adds.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/aliyun/oss/sts"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<OssCredentials>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Reads privacy information as a PrivacyBO payload through a parameterless GET.
     */
    @Override
    public BaseModelJson<PrivacyBO> getPrivacy(){
        BaseModelJson<PrivacyBO> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<PrivacyBO>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/privacy"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<PrivacyBO>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Returns a list payload. The nested generic BaseModelJson<List<LiveBroadBasic>> lets the list
     * elements be decoded as LiveBroadBasic and not as untyped maps.
     */
    @Override
    public BaseModelJson<List<LiveBroadBasic>> getLiveHot(){
        BaseModelJson<List<LiveBroadBasic>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<List<LiveBroadBasic>>> _responseEntity;
            // Decoding depends on the full generic type carried by the reference below.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/live/hot"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<List<LiveBroadBasic>>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Looks up a meeting by room number and returns the MeetingUid the server resolves it to.
     */
    @Override
    public BaseModelJson<MeetingUid> queryRoomByNo(String ssRoomNumber){
        BaseModelJson<MeetingUid> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            // The map key is "ssRoomNumber" because that is the brace name in the template, even
            // though the query parameter sent is ttMeetingId. Renaming one without the other
            // leaves the placeholder unresolved.
            uriVariables.put("ssRoomNumber", ssRoomNumber);
            ResponseEntity<BaseModelJson<MeetingUid>> _responseEntity;
            // For example, ssRoomNumber "100200" yields
            // "...getMeetingUidByTtMeetingId?ttMeetingId=100200".
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/getMeetingUidByTtMeetingId?ttMeetingId={ssRoomNumber}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<MeetingUid>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Loads one summary's detail, with ssMeetingId passed as a query value under the v2
     * meetingContent path.
     */
    @Override
    public BaseModelJson<SummaryDetailModel> getSummaryDetail(String ssMeetingId){
        BaseModelJson<SummaryDetailModel> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            // The key matches the {ssMeetingId} placeholder in the template below.
            uriVariables.put("ssMeetingId", ssMeetingId);
            ResponseEntity<BaseModelJson<SummaryDetailModel>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v2/meetingContent/content/detail?ssMeetingId={ssMeetingId}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<SummaryDetailModel>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Returns the list of scheduled meetings. The request sends no paging values, so the server
     * decides how many entries come back.
     */
    @Override
    public BaseModelJson<List<ScheduleMeeting>> getMeetingList(){
        BaseModelJson<List<ScheduleMeeting>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            ResponseEntity<BaseModelJson<List<ScheduleMeeting>>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/list/query2"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<List<ScheduleMeeting>>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Requests one page of meeting history inside a time window. The time strings are sent exactly
     * as given, apart from URI encoding.
     */
    @Override
    public BaseModelJson<PagerResult<ScheduleDayItem>> getMeetingHistory(String startTime, String endTime, int pageSize){
        BaseModelJson<PagerResult<ScheduleDayItem>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Object> uriVariables = new HashMap<String, Object>();
            // The map is typed Object because it mixes the int pageSize with String times. For
            // example, startTime "S", endTime "E" and pageSize 20 expand to
            // "?startTime=S&endTime=E&pageSize=20".
            uriVariables.put("pageSize", pageSize);
            uriVariables.put("startTime", startTime);
            uriVariables.put("endTime", endTime);
            ResponseEntity<BaseModelJson<PagerResult<ScheduleDayItem>>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/history/list?startTime={startTime}&endTime={endTime}&pageSize={pageSize}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<PagerResult<ScheduleDayItem>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Fetches one history entry by id. The id is a path segment here, not a query value, and
     * isLoading is "true".
     */
    @Override
    public BaseModelJson<MeetingHistory> getMeetingHistoryDetail(Long historyId){
        BaseModelJson<MeetingHistory> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Long> uriVariables = new HashMap<String, Long>();
            // The Long is boxed as-is. For example, historyId 7 gives ".../history/detail/7".
            uriVariables.put("historyId", historyId);
            ResponseEntity<BaseModelJson<MeetingHistory>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/history/detail/{historyId}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<MeetingHistory>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Pages through summaries by type and search text. nextPageDate acts as the cursor value sent
     * with each request.
     */
    @Override
    public BaseModelJson<PagerResult<ScheduleDayItem>> getSummaryList(String type, String search, int pageSize, String nextPageDate){
        BaseModelJson<PagerResult<ScheduleDayItem>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Object> uriVariables = new HashMap<String, Object>();
            // Puts run in a different order from the URL's parameters, which is harmless because
            // expansion looks values up by name.
            uriVariables.put("search", search);
            uriVariables.put("pageSize", pageSize);
            uriVariables.put("type", type);
            uriVariables.put("nextPageDate", nextPageDate);
            ResponseEntity<BaseModelJson<PagerResult<ScheduleDayItem>>> _responseEntity;
            // For example, type "t", search "q", pageSize 10 and nextPageDate "d" give
            // "?type=t&search=q&pageSize=10&nextPageDate=d".
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v2/meetingContent/list?type={type}&search={search}&pageSize={pageSize}&nextPageDate={nextPageDate}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<PagerResult<ScheduleDayItem>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Lists live broadcasts with a status filter, a name search, numbered paging and an isAll
     * flag, all sent as query values.
     */
    @Override
    public BaseModelJson<PagerResult<LiveBroadBasic>> getLiveList(int status, String searchName, int pageSize, int pageNo, int isAll){
        BaseModelJson<PagerResult<LiveBroadBasic>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Object> uriVariables = new HashMap<String, Object>();
            // Five values feed five placeholders, and a key missing from the map leaves its
            // placeholder with nothing to expand to.
            uriVariables.put("pageNo", pageNo);
            uriVariables.put("searchName", searchName);
            uriVariables.put("pageSize", pageSize);
            uriVariables.put("isAll", isAll);
            uriVariables.put("status", status);
            ResponseEntity<BaseModelJson<PagerResult<LiveBroadBasic>>> _responseEntity;
            // For example, status 1, searchName "n", pageSize 20, pageNo 2 and isAll 0 give
            // "?status=1&searchName=n&pageSize=20&pageNo=2&isAll=0".
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/live/list?status={status}&searchName={searchName}&pageSize={pageSize}&pageNo={pageNo}&isAll={isAll}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<PagerResult<LiveBroadBasic>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Returns the departments for one value of o. getUserByOrganizational takes the same o and
     * returns users.
     */
    @Override
    public BaseModelJson<List<Department>> getOrganizationalLevel(String o){
        BaseModelJson<List<Department>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            // The key "o" must stay identical to the {o} placeholder in the template.
            uriVariables.put("o", o);
            ResponseEntity<BaseModelJson<List<Department>>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/organizational/getOrganizationalLevel?o={o}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<List<Department>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Same request shape as getOrganizationalLevel but with a different path, and the body is
     * decoded as a list of User.
     */
    @Override
    public BaseModelJson<List<User>> getUserByOrganizational(String o){
        BaseModelJson<List<User>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            // The single query value o is expanded into the URL below.
            uriVariables.put("o", o);
            ResponseEntity<BaseModelJson<List<User>>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/organizational/getUserByOrganizational?o={o}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<List<User>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Searches users by name with paging. The method's page argument is sent as the pageNo query
     * parameter.
     */
    @Override
    public BaseModelJson<PagerResult<User>> getUserListByName(int page, int pageSize, String name){
        BaseModelJson<PagerResult<User>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("name", name);
            uriVariables.put("pageSize", pageSize);
            // Stored under "page" because the template's placeholder is {page}, even though the
            // query name is pageNo. For example, page 1, pageSize 20 and name "x" give
            // "?pageNo=1&pageSize=20&name=x".
            uriVariables.put("page", page);
            ResponseEntity<BaseModelJson<PagerResult<User>>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3//user/getUserListByName?pageNo={page}&pageSize={pageSize}&name={name}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<PagerResult<User>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Pages through recent meeting members with optional search text, using the same
     * page-to-pageNo mapping as getUserListByName.
     */
    @Override
    public BaseModelJson<PagerResult<User>> recently(int page, int pageSize, String search){
        BaseModelJson<PagerResult<User>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("search", search);
            uriVariables.put("pageSize", pageSize);
            uriVariables.put("page", page);
            ResponseEntity<BaseModelJson<PagerResult<User>>> _responseEntity;
            // Targets meeting-server-v2, whereas getUserListByName targets user-server-v2, even
            // though both return PagerResult<User>.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/members/recently?pageNo={page}&pageSize={pageSize}&search={search}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<PagerResult<User>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Lists the participants of one meeting occurrence, sending both ids as query values.
     */
    @Override
    public BaseModelJson<List<User>> getParticipant(Long meetingId, Long historyId){
        BaseModelJson<List<User>> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity<?> entity = new HttpEntity<Object>(_headers);
            // Populate the path parameter values
            Map<String, Long> uriVariables = new HashMap<String, Long>();
            // Insertion order is unrelated to the argument order (meetingId, historyId) and does
            // not matter. For example, meetingId 3 and historyId 8 give
            // "?meetingId=3&historyId=8".
            uriVariables.put("historyId", historyId);
            uriVariables.put("meetingId", meetingId);
            ResponseEntity<BaseModelJson<List<User>>> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/members/list?meetingId={meetingId}&historyId={historyId}"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<List<User>>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * The only endpoint here without request headers, so no isLoading header is set by this
     * method.
     */
    @Override
    public BaseModelJson<Integer> getEngine(){
        BaseModelJson<Integer> _result = null;
        try {
            // No HTTP entity is sent for this request
            HttpEntity<?> entity = null;
            ResponseEntity<BaseModelJson<Integer>> _responseEntity;
            // The payload is a boxed Integer inside BaseModelJson.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/engine/query"), HttpMethod.GET, entity, new ParameterizedTypeReference<BaseModelJson<Integer>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POSTs the given map as the request body to the phone verification path. The result is a
     * plain BaseModel, so a Class literal is enough and no type reference is needed.
     */
    @Override
    public BaseModel verification(Map<String, String> obj){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity  entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModel> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/phone/verification"), HttpMethod.POST, entity, BaseModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POSTs login data as a map and decodes the reply as BaseModelJson<User>. isLoading is "true".
     */
    @Override
    public BaseModelJson<User> login(Map<?, ?> obj){
        BaseModelJson<User> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModelJson<User>> _responseEntity;
            // The response needs a ParameterizedTypeReference because the return type is generic,
            // unlike verification's plain BaseModel.class.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/login"), HttpMethod.POST, entity, new ParameterizedTypeReference<BaseModelJson<User>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POSTs feedback given as a raw Map. The entity is raw too, so the compiler does not check its
     * contents.
     */
    @Override
    public BaseModel addUserFeedBack(Map obj){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModel> _responseEntity;
            // This path uses the v2 user API, while most user calls here use v3.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v2/user/userfeedback"), HttpMethod.POST, entity, BaseModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POSTs the map of id lists as the body. The ids travel in the body, not in the URL.
     */
    @Override
    public BaseModel deleteHistory(Map<String, List<Long>> obj){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            // isLoading is "false" for this delete but "true" for verification, login and
            // feedback.
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModel> _responseEntity;
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/history/delete"), HttpMethod.POST, entity, BaseModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POSTs a ScheduleMeeting object to create a meeting and returns the created Meeting.
     */
    @Override
    public BaseModelJson<Meeting> scheduleMeeting(ScheduleMeeting obj){
        BaseModelJson<Meeting> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModelJson<Meeting>> _responseEntity;
            // The body converter turns the ScheduleMeeting object into the request body, using the
            // same converter order as every other POST.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/create"), HttpMethod.POST, entity, new ParameterizedTypeReference<BaseModelJson<Meeting>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Same body type and response type as scheduleMeeting, but posted to the update path.
     */
    @Override
    public BaseModelJson<Meeting> updateNotifyMeeting(ScheduleMeeting obj){
        BaseModelJson<Meeting> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModelJson<Meeting>> _responseEntity;
            // Only the last path segment differs from scheduleMeeting's URL.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/update"), HttpMethod.POST, entity, new ParameterizedTypeReference<BaseModelJson<Meeting>>() {
                }
                    );
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POSTs a raw map to the meeting join path and returns only the BaseModel envelope.
     */
    @Override
    public BaseModel addJoinMember(Map obj){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModel> _responseEntity;
            // No URI variables: the map is the entire payload.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/join"), HttpMethod.POST, entity, BaseModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Takes one Map parameter, so it overloads Object.notify() and does not override it. A call
     * with no arguments still reaches the inherited monitor method.
     */
    @Override
    public BaseModel notify(Map obj){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModel> _responseEntity;
            // POSTs the map as the body with isLoading "false".
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/notify"), HttpMethod.POST, entity, BaseModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POSTs with an empty form body and puts the id in the path, so nothing of meaning is sent in
     * the body.
     */
    @Override
    public BaseModel deleteSummary(Long contentVersionId){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity with an empty form
            HttpEntity entity = new HttpEntity<MultiValueMap<String, Object>>(new LinkedMultiValueMap<String, Object>(), _headers);
            // Populate the path parameter values
            Map<String, Long> uriVariables = new HashMap<String, Long>();
            uriVariables.put("contentVersionId", contentVersionId);
            ResponseEntity<BaseModel> _responseEntity;
            // For example, contentVersionId 9 gives ".../meetingContent/user/delete/9".
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v2/meetingContent/user/delete/{contentVersionId}"), HttpMethod.POST, entity, BaseModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Same request shape as deleteSummary: an empty form body and the id in the path. It targets
     * sendMail and sets isLoading to "true".
     */
    @Override
    public BaseModel sendSummaryToEmail(Long contentVersionId){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity with an empty form
            HttpEntity<?> entity = new HttpEntity<MultiValueMap<String, Object>>(new LinkedMultiValueMap<String, Object>(), _headers);
            // Populate the path parameter values
            Map<String, Long> uriVariables = new HashMap<String, Long>();
            uriVariables.put("contentVersionId", contentVersionId);
            ResponseEntity<BaseModel> _responseEntity;
            // The id is expanded into the last path segment.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v2/meetingContent/sendMail/{contentVersionId}"), HttpMethod.POST, entity, BaseModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * POST whose only argument, meetingUid, is sent as a query value, not in the body.
     */
    @Override
    public BaseModel deleteMeeting(String meetingUid){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity with an empty form
            HttpEntity entity = new HttpEntity<MultiValueMap<String, Object>>(new LinkedMultiValueMap<String, Object>(), _headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            uriVariables.put("meetingUid", meetingUid);
            ResponseEntity<BaseModel> _responseEntity;
            // For example, meetingUid "u1" gives ".../meeting/delete?meetingUid=u1", posted with
            // an empty form body.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/meeting/delete?meetingUid={meetingUid}"), HttpMethod.POST, entity, BaseModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Starts a webinar by id with a POST that has an empty form body and the id as a path segment.
     */
    @Override
    public BaseModelJson<PelvaDorStart> startPelvador(String webinarId){
        BaseModelJson<PelvaDorStart> _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity with an empty form
            HttpEntity entity = new HttpEntity<MultiValueMap<String, Object>>(new LinkedMultiValueMap<String, Object>(), _headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            // The key matches the {webinarId} placeholder used in both the start and end paths.
            uriVariables.put("webinarId", webinarId);
            ResponseEntity<BaseModelJson<PelvaDorStart>> _responseEntity;
            // Unlike endPelvador, this reads a typed PelvaDorStart payload.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/webinar/start/{webinarId}"), HttpMethod.POST, entity, new ParameterizedTypeReference<BaseModelJson<PelvaDorStart>>() {
                }
                    , uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Counterpart of startPelvador with the same request shape, but it posts to the end path.
     */
    @Override
    public BaseModel endPelvador(String webinarId){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "false");
            // Populate the HTTP entity with an empty form
            HttpEntity entity = new HttpEntity<MultiValueMap<String, Object>>(new LinkedMultiValueMap<String, Object>(), _headers);
            // Populate the path parameter values
            Map<String, String> uriVariables = new HashMap<String, String>();
            uriVariables.put("webinarId", webinarId);
            ResponseEntity<BaseModel> _responseEntity;
            // The result is decoded as the plain BaseModel class.
            _responseEntity = restTemplate.exchange(rootUrl.concat("meeting-server-v2/api/v3/webinar/end/{webinarId}"), HttpMethod.POST, entity, BaseModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * Sends the SettingModel back with PUT, the only method besides updatePMIPassword that does
     * not use GET or POST.
     */
    @Override
    public BaseModel updateUserSettings(SettingModel obj){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModel> _responseEntity;
            // PUT with a JSON-able object body. isLoading is "true", unlike the GET that reads
            // these settings.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/updateUserSettings"), HttpMethod.PUT, entity, BaseModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

    /**
     * PUTs a raw map to update a password value and returns the BaseModel envelope.
     */
    @Override
    public BaseModel updatePMIPassword(Map obj){
        BaseModel _result = null;
        try {
            // Populate headers
            HttpHeaders _headers = new HttpHeaders();
            _headers.set("isLoading", "true");
            // Populate the HTTP entity
            HttpEntity entity = new HttpEntity<Object>(obj, _headers);
            ResponseEntity<BaseModel> _responseEntity;
            // Follows the same rule as every other method: on a NestedRuntimeException it reports
            // to the handler and returns null, or rethrows when no handler is set.
            _responseEntity = restTemplate.exchange(rootUrl.concat("user-server-v2/api/v3/user/updatePMIPassword"), HttpMethod.PUT, entity, BaseModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _nestedRuntimeException) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_nestedRuntimeException);
            } else {
                throw _nestedRuntimeException;
            }
        }
        return _result;
    }

}
