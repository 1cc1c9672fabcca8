/*
 * Connects a Java conferencing API to a native library through JNI. Each native method here takes
 * a raw native address (cPtr) and, for instance calls, the Java wrapper, then runs the matching
 * native member function. Each SwigDirector_ static method runs the other way: native code calls
 * it so that an overridden virtual on a Java subclass can run. Data crosses as primitives,
 * Strings, Java arrays and long addresses, with 0 meaning no object. A call path starts at
 * getGNetTangService, creates a conference with a sink, creates sessions by type, and gets their
 * objects and state changes back through sink upcalls.
 */
package com.tang.gnettangsdk;

/**
 * Holds only static members and no fields, so all state lives on the native side. Instance entry
 * points take the native address first and the Java wrapper second. Passing the wrapper keeps it
 * reachable while the native call runs, so memory the wrapper owns cannot be reclaimed partway
 * through the call.
 */
public class gnettangsdkJNI {
  static {
    // Runs once when the class is initialized, before any other static member can be used. It is
    // itself a native method, so the native library must already be bound. If it is not, the
    // UnsatisfiedLinkError propagates out of class initialization, and later uses of the class
    // fail with NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * Desktop-sink entry points call the native implementation of one sink method on the object at
   * cPtr. The session argument is passed twice, as its native address and as its wrapper, and
   * address 0 means no session.
   */
  public final static native void IGNetTangDesktopSessionSink_onAnnotationStarted(long cPtr, IGNetTangDesktopSessionSink self, int sessionType, long sessionPtr, IGNetTangBaseSession session);
  /**
   * The SwigExplicit form runs the native base-class body directly instead of dispatching
   * virtually. A Java subclass that calls its superclass version from an override therefore does
   * not come back into its own override through the director and recurse.
   */
  public final static native void IGNetTangDesktopSessionSink_onAnnotationStartedSwigExplicitIGNetTangDesktopSessionSink(long cPtr, IGNetTangDesktopSessionSink self, int sessionType, long sessionPtr, IGNetTangBaseSession session);
  public final static native void IGNetTangDesktopSessionSink_onAnnotationStopped(long cPtr, IGNetTangDesktopSessionSink self, int sessionType);
  public final static native void IGNetTangDesktopSessionSink_onAnnotationStoppedSwigExplicitIGNetTangDesktopSessionSink(long cPtr, IGNetTangDesktopSessionSink self, int sessionType);
  /**
   * Old and new values travel as native CGNetTangVariant addresses, each followed by its wrapper.
   * The variant's vt tag says which of its value fields holds the data.
   */
  public final static native void IGNetTangDesktopSessionSink_onDesktopPropertyChanged(long cPtr, IGNetTangDesktopSessionSink self, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue);
  public final static native void IGNetTangDesktopSessionSink_onDesktopShareStoped(long cPtr, IGNetTangDesktopSessionSink self);
  public final static native void IGNetTangDesktopSessionSink_onDesktopShared(long cPtr, IGNetTangDesktopSessionSink self);
  public final static native void IGNetTangDesktopSessionSink_onDesktopViewerStarted(long cPtr, IGNetTangDesktopSessionSink self);
  public final static native void IGNetTangDesktopSessionSink_onDesktopViewerStopped(long cPtr, IGNetTangDesktopSessionSink self);
  /**
   * Returns the address of the base-class part of the object at cPtr. Under multiple inheritance a
   * base subobject can sit at a different address from the derived object. A derived address must
   * therefore go through this call before base-class entry points get it, not be reused as it is.
   */
  public final static native long IGNetTangDesktopSessionSink_SWIGUpcast(long cPtr);
  /**
   * Links the Java object obj to the native director at cptr, so that native virtual calls on it
   * come back through the SwigDirector_ methods below. mem_own says whether Java owns the native
   * object. weak_global true makes the native side hold only a weak reference to obj, which leaves
   * obj collectable.
   */
  public final static native void IGNetTangDesktopSessionSink_director_connect(IGNetTangDesktopSessionSink obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Switches who keeps obj alive. With false, ownership moves to the native side, which then holds
   * obj through a strong reference, so obj survives without any Java references. With true,
   * ownership comes back to Java and that reference becomes weak again.
   */
  public final static native void IGNetTangDesktopSessionSink_change_ownership(IGNetTangDesktopSessionSink obj, long cptr, boolean take_or_release);
  /**
   * Allocates a native sink and returns its address. Whoever creates it must pass that address to
   * the matching delete exactly once: a second delete would free the same memory twice, and
   * skipping it leaves the memory allocated.
   */
  public final static native long new_IGNetTangDesktopSessionSink();
  public final static native void delete_IGNetTangDesktopSessionSink(long cPtr);

  /**
   * Audio-session entry points. Unless a method's return type says otherwise, each returns an int
   * result code from the native call rather than throwing. The named codes S_OK, S_FALSE and
   * S_SUCCEED are read at runtime through the _get methods near the end of this class.
   */
  public final static native int IGNetTangAudioSession_startRecordPhoneConference(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_stopRecordPhoneConference(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_startPlaySound(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_stopPlaySound(long cPtr, IGNetTangAudioSession self);
  /**
   * Identifiers arrive as long because Java has no unsigned int. A long holds every 32-bit
   * unsigned value; for example, 4000000000 would turn into -294967296 if squeezed into an int.
   */
  public final static native int IGNetTangAudioSession_updatePhoneUserName(long cPtr, IGNetTangAudioSession self, long phoneUserId, String userName);
  /**
   * Takes two identifiers, a data user id and a phone user id, both as long and in that order.
   */
  public final static native int IGNetTangAudioSession_bind(long cPtr, IGNetTangAudioSession self, long userId, long phoneUserId);
  /**
   * Passes an array of PhoneCallNum records as the address of its first element, that element's
   * wrapper, and an element count. Such an array can be built with new_phoneCallNumArray and
   * phoneCallNumArray_setitem, then turned into a first-element address with
   * phoneCallNumArray_cast. count should not exceed the allocated length: an array made with count
   * 3 supports count values 0 to 3.
   */
  public final static native int IGNetTangAudioSession_call(long cPtr, IGNetTangAudioSession self, long phoneCallNumsPtr, PhoneCallNum phoneCallNums, long count);
  /**
   * Unlike call, the id array goes only as a raw address with no wrapper object. Nothing on the
   * Java side therefore keeps its memory reachable during the call, so the caller must keep
   * whatever owns it, such as an intArray, alive until this returns. count is the number of ids
   * read from that address.
   */
  public final static native int IGNetTangAudioSession_hangUp(long cPtr, IGNetTangAudioSession self, long userIdsPtr, long count);
  public final static native int IGNetTangAudioSession_muteOutput(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_unMuteOutput(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_muteAll(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_unMuteAll(long cPtr, IGNetTangAudioSession self);
  /**
   * Takes the same id-array shape as hangUp: a first-element address and a count. unMuteUser below
   * takes the same pair.
   */
  public final static native int IGNetTangAudioSession_muteUser(long cPtr, IGNetTangAudioSession self, long userIdsPtr, long count);
  public final static native int IGNetTangAudioSession_unMuteUser(long cPtr, IGNetTangAudioSession self, long userIdsPtr, long count);
  public final static native int IGNetTangAudioSession_startVoipSilently(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_startVoip(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_stopVoip(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_enableLoudSpeaker(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_disableLoudSpeaker(long cPtr, IGNetTangAudioSession self);
  /**
   * setAGC and getAGC form a pair: the setter reports an int result code, and the getter returns
   * the current flag as a boolean.
   */
  public final static native int IGNetTangAudioSession_setAGC(long cPtr, IGNetTangAudioSession self, boolean enable);
  public final static native boolean IGNetTangAudioSession_getAGC(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_startRecordSound(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_stopRecordSound(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_setOutputMuteStatus(long cPtr, IGNetTangAudioSession self, boolean mute);
  public final static native int IGNetTangAudioSession_incomingPhoneCallStatusChanged(long cPtr, IGNetTangAudioSession self, long status);
  /**
   * The gain is an int here while SetSpeakerGainCompensation takes a float. A fractional
   * microphone gain must be cast by the caller, and the Java cast (int) 1.7f gives 1, dropping the
   * fraction.
   */
  public final static native int IGNetTangAudioSession_SetMirophoneGainCompensation(long cPtr, IGNetTangAudioSession self, int gain);
  public final static native int IGNetTangAudioSession_SetSpeakerGainCompensation(long cPtr, IGNetTangAudioSession self, float gain);
  public final static native int IGNetTangAudioSession_SetAudioSource(long cPtr, IGNetTangAudioSession self, int audioSource);
  /**
   * Returns the sampling frequency as an int straight from the native side; no unit conversion
   * happens in Java.
   */
  public final static native int IGNetTangAudioSession_GetAudioSamplingFreq(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_StartCaptureAudioData(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_StopCaptureAudioData(long cPtr, IGNetTangAudioSession self);
  /**
   * The caller supplies the short[] buffer, and no separate size argument goes with it, so the
   * array's own length is the only capacity the native side is given. GetPlaybackAudioData has the
   * same shape.
   */
  public final static native int IGNetTangAudioSession_GetRecordAudioData(long cPtr, IGNetTangAudioSession self, short[] audioData);
  public final static native int IGNetTangAudioSession_SetSpeakerVolume(long cPtr, IGNetTangAudioSession self, int volume);
  public final static native int IGNetTangAudioSession_GetSpeakerVolume(long cPtr, IGNetTangAudioSession self);
  public final static native int IGNetTangAudioSession_GetPlaybackAudioData(long cPtr, IGNetTangAudioSession self, short[] audioData);
  /**
   * Unlike the int-returning audio calls around it, this reports its outcome as a boolean.
   */
  public final static native boolean IGNetTangAudioSession_SetDelayOffsetMs(long cPtr, IGNetTangAudioSession self, int offsetMs);
  public final static native long IGNetTangAudioSession_SWIGUpcast(long cPtr);
  /**
   * Creates a native audio session and returns its address; pair it once with
   * delete_IGNetTangAudioSession. The director_connect and change_ownership for this type are
   * declared further down, next to the chat-sink entry points.
   */
  public final static native long new_IGNetTangAudioSession();

  public final static native void delete_IGNetTangAudioSession(long cPtr);

  /**
   * Sends message to receiverId, both as Strings. JNI converts each to a native string for the
   * call, so the Java Strings themselves are not changed.
   */
  public final static native int IGNetTangChatSession_SendMessage(long cPtr, IGNetTangChatSession self, String receiverId, String message);
  public final static native long IGNetTangChatSession_SWIGUpcast(long cPtr);
  /**
   * Chat sessions can be implemented in Java as well: once connected here, native calls to
   * SendMessage and the base-session methods are routed to the SwigDirector_IGNetTangChatSession_
   * methods below.
   */
  public final static native void IGNetTangChatSession_director_connect(IGNetTangChatSession obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangChatSession_change_ownership(IGNetTangChatSession obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangChatSession();

  public final static native void delete_IGNetTangChatSession(long cPtr);

  /**
   * Writes a service-wide setting named by key, with the value passed as a variant address plus
   * its wrapper. The GNETTANGCONFIG_..._get methods near the end return the key strings whose
   * names match this call.
   */
  public final static native int IGNetTangService_setGNetTangConfig(long cPtr, IGNetTangService self, String key, long valuePtr, CGNetTangVariant value);
  /**
   * Has the same shape as the setter, but here the variant is the result slot. The caller creates
   * a variant first, for example with new_CGNetTangVariant__SWIG_1, passes it, and reads its vt
   * tag and value fields after the call.
   */
  public final static native int IGNetTangService_getGNetTangConfig(long cPtr, IGNetTangService self, String key, long valuePtr, CGNetTangVariant value);
  /**
   * Creates a conference for confToken and returns its native address, with 0 meaning none. The
   * sink given here is the object that conference events are delivered to through
   * IGNetTangConferenceSink upcalls, so it has to stay alive for as long as the conference can
   * report events.
   */
  public final static native long IGNetTangService_createGNetTangConference(long cPtr, IGNetTangService self, String confToken, long sinkPtr, IGNetTangConferenceSink sink);
  /**
   * Takes back a conference made by createGNetTangConference, identified by its address plus
   * wrapper, and returns an int outcome.
   */
  public final static native int IGNetTangService_deleteGNetTangConference(long cPtr, IGNetTangService self, long conferencePtr, IGNetTangConference conference);
  /**
   * Returns the library version; the JNI conversion copies the native text into a new Java String.
   */
  public final static native String IGNetTangService_getGNetTangVersion(long cPtr, IGNetTangService self);
  /**
   * Returns the logger's native address rather than a wrapper; the caller wraps it itself, with 0
   * meaning no logger.
   */
  public final static native long IGNetTangService_getGNetTangLogger(long cPtr, IGNetTangService self);
  public final static native void IGNetTangService_director_connect(IGNetTangService obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangService_change_ownership(IGNetTangService obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangService();
  public final static native void delete_IGNetTangService(long cPtr);

  /**
   * Logger entry points forward one message string at one level to the native logger at cPtr and
   * return nothing, so a failed log call is not reported back. The _e forms are separate native
   * functions with the same shape.
   */
  public final static native void IGNetTangLogger_info(long cPtr, IGNetTangLogger self, String message);
  public final static native void IGNetTangLogger_error(long cPtr, IGNetTangLogger self, String message);
  public final static native void IGNetTangLogger_warning(long cPtr, IGNetTangLogger self, String message);
  public final static native void IGNetTangLogger_debug(long cPtr, IGNetTangLogger self, String message);
  public final static native void IGNetTangLogger_info_e(long cPtr, IGNetTangLogger self, String message);
  public final static native void IGNetTangLogger_error_e(long cPtr, IGNetTangLogger self, String message);
  public final static native void IGNetTangLogger_warning_e(long cPtr, IGNetTangLogger self, String message);
  public final static native void IGNetTangLogger_debug_e(long cPtr, IGNetTangLogger self, String message);
  /**
   * Connecting a Java IGNetTangLogger subclass lets native code route its log calls to the
   * SwigDirector_IGNetTangLogger_ upcalls further down.
   */
  public final static native void IGNetTangLogger_director_connect(IGNetTangLogger obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangLogger_change_ownership(IGNetTangLogger obj, long cptr, boolean take_or_release);
  /**
   * Looks up a named property on a chat message and returns the native address of the result, 0 if
   * nothing comes back; the caller wraps that address itself.
   */
  public final static native long IGNetTangChatMessage_getProperty(long cPtr, IGNetTangChatMessage self, String name);
  public final static native long IGNetTangChatMessage_SWIGUpcast(long cPtr);

  public final static native void delete_IGNetTangChatMessage(long cPtr);

  /**
   * Frees a native error-info record. The error records handed to onSessionErrorHandle upcalls are
   * wrapped with ownership false, which makes them the native side's memory. This delete is for
   * records created with new_CGNetTangSessionErrorInfo.
   */
  public final static native void delete_CGNetTangSessionErrorInfo(long cPtr);

  /**
   * Field accessors: each _set writes one public field of the native struct and each _get reads it
   * back, with no checks on the Java side. sessionType travels as the int value of a session type.
   */
  public final static native void CGNetTangSessionErrorInfo_sessionType_set(long cPtr, CGNetTangSessionErrorInfo self, int value);
  public final static native int CGNetTangSessionErrorInfo_sessionType_get(long cPtr, CGNetTangSessionErrorInfo self);
  /**
   * String fields are copied in both directions: _set hands the native side a converted copy of
   * value, and _get returns a new Java String. Editing a returned String therefore never changes
   * the record.
   */
  public final static native void CGNetTangSessionErrorInfo_statusCode_set(long cPtr, CGNetTangSessionErrorInfo self, String value);
  public final static native String CGNetTangSessionErrorInfo_statusCode_get(long cPtr, CGNetTangSessionErrorInfo self);
  /**
   * messageID is a long, so any 32-bit unsigned id keeps its value instead of turning negative.
   */
  public final static native void CGNetTangSessionErrorInfo_messageID_set(long cPtr, CGNetTangSessionErrorInfo self, long value);
  public final static native long CGNetTangSessionErrorInfo_messageID_get(long cPtr, CGNetTangSessionErrorInfo self);
  public final static native void CGNetTangSessionErrorInfo_description_set(long cPtr, CGNetTangSessionErrorInfo self, String value);
  public final static native String CGNetTangSessionErrorInfo_description_get(long cPtr, CGNetTangSessionErrorInfo self);
  public final static native void CGNetTangSessionErrorInfo_reserved_set(long cPtr, CGNetTangSessionErrorInfo self, String value);
  public final static native String CGNetTangSessionErrorInfo_reserved_get(long cPtr, CGNetTangSessionErrorInfo self);
  /**
   * Sets the session type and message id together and reports success as a boolean, unlike the
   * single-field setters above, which return nothing.
   */
  public final static native boolean CGNetTangSessionErrorInfo_setMessageInfo(long cPtr, CGNetTangSessionErrorInfo self, int sessionType, long messageId);
  /**
   * The status-code text goes together with an explicit length argument, and the call reports
   * success as a boolean. setDescriptionInfo below has the same string-plus-length shape.
   */
  public final static native boolean CGNetTangSessionErrorInfo_setErrorInfo(long cPtr, CGNetTangSessionErrorInfo self, String statusCode, long length);
  public final static native boolean CGNetTangSessionErrorInfo_setDescriptionInfo(long cPtr, CGNetTangSessionErrorInfo self, String description, long length);
  /**
   * Allocates an empty native error-info record and returns its address; pair it with
   * delete_CGNetTangSessionErrorInfo.
   */
  public final static native long new_CGNetTangSessionErrorInfo();

  /**
   * Variant constructors return the address of a newly allocated native variant, which the caller
   * later frees with delete_CGNetTangVariant. The numbered suffixes tell the native overloads
   * apart: this one takes an int, _1 takes nothing, _2 a String, _8 a boolean, and _9 copies
   * another variant.
   */
  public final static native long new_CGNetTangVariant__SWIG_0(int value);
  public final static native long new_CGNetTangVariant__SWIG_1();
  public final static native long new_CGNetTangVariant__SWIG_2(String value);
  /**
   * _4 and _7 both take a single long, so Java overload resolution cannot choose between them; a
   * caller has to pick one by its name.
   */
  public final static native long new_CGNetTangVariant__SWIG_4(long value);
  public final static native long new_CGNetTangVariant__SWIG_7(long value);
  public final static native long new_CGNetTangVariant__SWIG_8(boolean value);
  /**
   * Copies other, passed as address plus wrapper. The copy is its own allocation, with its own
   * lifetime and its own delete.
   */
  public final static native long new_CGNetTangVariant__SWIG_9(long otherPtr, CGNetTangVariant other);
  /**
   * vt is the type tag that says which value field is meaningful. Its possible values are read at
   * runtime through the TANG_VT_..._get methods. vt and the value fields have separate setters, so
   * a variant built field by field needs both set so that they agree.
   */
  public final static native void CGNetTangVariant_vt_set(long cPtr, CGNetTangVariant self, int value);
  public final static native int CGNetTangVariant_vt_get(long cPtr, CGNetTangVariant self);
  /**
   * lVal and intVal are both int-typed fields; vt decides which one a reader should consult.
   */
  public final static native void CGNetTangVariant_lVal_set(long cPtr, CGNetTangVariant self, int value);
  public final static native int CGNetTangVariant_lVal_get(long cPtr, CGNetTangVariant self);
  public final static native void CGNetTangVariant_boolVal_set(long cPtr, CGNetTangVariant self, boolean value);
  public final static native boolean CGNetTangVariant_boolVal_get(long cPtr, CGNetTangVariant self);
  /**
   * Setting pUtf8Val passes a converted copy of value to the native field, and reading it returns
   * a new Java String on every call.
   */
  public final static native void CGNetTangVariant_pUtf8Val_set(long cPtr, CGNetTangVariant self, String value);
  public final static native String CGNetTangVariant_pUtf8Val_get(long cPtr, CGNetTangVariant self);
  public final static native void CGNetTangVariant_intVal_set(long cPtr, CGNetTangVariant self, int value);
  public final static native int CGNetTangVariant_intVal_get(long cPtr, CGNetTangVariant self);
  /**
   * uintVal is a long on the Java side so that unsigned values above 2147483647 keep their size
   * instead of wrapping negative.
   */
  public final static native void CGNetTangVariant_uintVal_set(long cPtr, CGNetTangVariant self, long value);
  public final static native long CGNetTangVariant_uintVal_get(long cPtr, CGNetTangVariant self);
  /**
   * pdispVal is exposed as a raw long address, not a wrapper, so the reader decides what to wrap
   * it in; 0 means no object.
   */
  public final static native void CGNetTangVariant_pdispVal_set(long cPtr, CGNetTangVariant self, long value);
  public final static native long CGNetTangVariant_pdispVal_get(long cPtr, CGNetTangVariant self);
  /**
   * Frees a variant made by one of the new_CGNetTangVariant constructors. Variants wrapped inside
   * the upcalls below are built with ownership false, so their memory belongs to the native caller
   * and is not freed through this.
   */
  public final static native void delete_CGNetTangVariant(long cPtr);

  /**
   * Conference entry points. getSession returns the native address of the session with the given
   * id, 0 for none, and the caller picks the wrapper class, for example from the session's type.
   */
  public final static native long IGNetTangConference_getSession(long cPtr, IGNetTangConference self, int sessionId);
  /**
   * Takes the session type as its int value and returns only an int result code, not a session.
   * The onSessionCreated upcall below is where a session object arrives in Java, together with its
   * type and a result code.
   */
  public final static native int IGNetTangConference_createSession(long cPtr, IGNetTangConference self, int sessionType);
  /**
   * closeSession takes a session id, the same int that getSessionID reports and onSessionClosed
   * carries.
   */
  public final static native int IGNetTangConference_closeSession(long cPtr, IGNetTangConference self, int sessionId);
  /**
   * joinConf, reconnectConf, leaveConf and endConf each return an int from the call itself. The
   * sink has callbacks with matching names, onConfJoined, onConfReconnected, onConfLeft and
   * onConfEnded, each of which carries an int code.
   */
  public final static native int IGNetTangConference_joinConf(long cPtr, IGNetTangConference self);
  public final static native int IGNetTangConference_reconnectConf(long cPtr, IGNetTangConference self);
  public final static native int IGNetTangConference_leaveConf(long cPtr, IGNetTangConference self);
  public final static native int IGNetTangConference_endConf(long cPtr, IGNetTangConference self);
  /**
   * Passes a single boolean. onQueryConferenceContinued, the sink callback with the matching name,
   * carries no arguments at all.
   */
  public final static native int IGNetTangConference_setConferenceContinued(long cPtr, IGNetTangConference self, boolean continued);
  /**
   * lock and unlock take no arguments. Named failure codes for them are read through
   * TANGSDKERROR_CONF_LOCK_FAILED_get and TANGSDKERROR_CONF_UNLOCK_FAILED_get.
   */
  public final static native int IGNetTangConference_lock(long cPtr, IGNetTangConference self);
  public final static native int IGNetTangConference_unlock(long cPtr, IGNetTangConference self);
  /**
   * User ids are long. kickOutUserByID, addRole and switchUserRole each have a named failure code
   * among the TANGSDKERROR_CONF_..._get methods. role is a long as well, so role values travel as
   * unsigned 32-bit numbers.
   */
  public final static native int IGNetTangConference_kickOutUserByID(long cPtr, IGNetTangConference self, long userId);
  public final static native int IGNetTangConference_addRole(long cPtr, IGNetTangConference self, long userId, long role);
  /**
   * Takes the source user, the target user and the role, in that order, in a single native call.
   */
  public final static native int IGNetTangConference_switchUserRole(long cPtr, IGNetTangConference self, long fromUserId, long toUserId, long role);
  /**
   * The customized-role calls come in two native overloads: _SWIG_0 takes one numeric user id, and
   * _SWIG_1 takes the user ids packed in a single String. roles is a String in both, and the
   * remove and change families below pair up the same way.
   */
  public final static native int IGNetTangConference_addUserCustomizedRoles__SWIG_0(long cPtr, IGNetTangConference self, long userId, String roles);
  public final static native int IGNetTangConference_addUserCustomizedRoles__SWIG_1(long cPtr, IGNetTangConference self, String userIds, String roles);
  public final static native int IGNetTangConference_removeUserCustomizedRoles__SWIG_0(long cPtr, IGNetTangConference self, long userId, String roles);
  public final static native int IGNetTangConference_removeUserCustomizedRoles__SWIG_1(long cPtr, IGNetTangConference self, String userIds, String roles);
  public final static native int IGNetTangConference_changeUserCustomizedRoles__SWIG_0(long cPtr, IGNetTangConference self, long userId, String roles);
  public final static native int IGNetTangConference_changeUserCustomizedRoles__SWIG_1(long cPtr, IGNetTangConference self, String userIds, String roles);
  /**
   * setCustomizedData stores a String for a user id, and getCustomizedData returns one as a new
   * Java String. The sink's onCustomizedDataReceived carries a user id and a data string of the
   * same shape.
   */
  public final static native int IGNetTangConference_setCustomizedData(long cPtr, IGNetTangConference self, long userId, String data);
  public final static native String IGNetTangConference_getCustomizedData(long cPtr, IGNetTangConference self, long userId);
  /**
   * Takes a user id and a message. The sink's onCustomizedBroadcastMessageReceived carries only
   * the message string.
   */
  public final static native int IGNetTangConference_sendCustomizedBroadcastMessage(long cPtr, IGNetTangConference self, long userId, String message);
  public final static native int IGNetTangConference_updateUserName(long cPtr, IGNetTangConference self, long userId, String userName);
  /**
   * status is a long, so it travels as an unsigned 32-bit value.
   */
  public final static native int IGNetTangConference_updateScrRecordStatus(long cPtr, IGNetTangConference self, long status);
  public final static native int IGNetTangConference_updateUserCustomData(long cPtr, IGNetTangConference self, long userId, String data);
  public final static native int IGNetTangConference_getRecordTime(long cPtr, IGNetTangConference self);
  /**
   * Applies a configuration key for one session type, passing the type as its int value and the
   * value as a variant address plus wrapper. The director form converts that int back to a
   * GNetTangSessionType before calling Java.
   */
  public final static native int IGNetTangConference_setConfConfig(long cPtr, IGNetTangConference self, int sessionType, String key, long valuePtr, CGNetTangVariant value);
  /**
   * Reads a named conference property into the caller's variant, which serves as the result slot,
   * and returns an int result code.
   */
  public final static native int IGNetTangConference_getPropertyValue(long cPtr, IGNetTangConference self, String name, long valuePtr, CGNetTangVariant value);
  /**
   * Returns the address of the document-sharing session for groupId, 0 for none.
   */
  public final static native long IGNetTangConference_getDocSessionByGroupID(long cPtr, IGNetTangConference self, long groupId);
  /**
   * Returns the conference id as a long, so unsigned ids stay non-negative.
   */
  public final static native long IGNetTangConference_getConfID(long cPtr, IGNetTangConference self);
  public final static native long IGNetTangConference_SWIGUpcast(long cPtr);
  public final static native long new_IGNetTangConference();
  public final static native void delete_IGNetTangConference(long cPtr);
  /**
   * With these hooks IGNetTangConference can also be implemented in Java; once connected, native
   * calls are routed to the SwigDirector_IGNetTangConference_ methods below.
   */
  public final static native void IGNetTangConference_director_connect(IGNetTangConference obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangConference_change_ownership(IGNetTangConference obj, long cptr, boolean take_or_release);

  /**
   * Conference-sink entry points let Java code invoke the native implementation of each event.
   * Native events reaching a Java sink go the other way, through the
   * SwigDirector_IGNetTangConferenceSink_ upcalls.
   */
  public final static native void IGNetTangConferenceSink_onConfJoined(long cPtr, IGNetTangConferenceSink self, int result);
  public final static native void IGNetTangConferenceSink_onConfLeft(long cPtr, IGNetTangConferenceSink self, int reason);
  public final static native void IGNetTangConferenceSink_onConfEnded(long cPtr, IGNetTangConferenceSink self, int result);
  public final static native void IGNetTangConferenceSink_onConfReconnected(long cPtr, IGNetTangConferenceSink self, int result);
  public final static native void IGNetTangConferenceSink_onConfPropertyChanged(long cPtr, IGNetTangConferenceSink self, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue);
  public final static native void IGNetTangConferenceSink_onCustomizedBroadcastMessageReceived(long cPtr, IGNetTangConferenceSink self, String message);
  public final static native void IGNetTangConferenceSink_onCustomizedDataReceived(long cPtr, IGNetTangConferenceSink self, long userId, String data);
  public final static native void IGNetTangConferenceSink_onQueryConferenceContinued(long cPtr, IGNetTangConferenceSink self);
  /**
   * Passes the session type and the session id, both as plain ints.
   */
  public final static native void IGNetTangConferenceSink_onSessionClosed(long cPtr, IGNetTangConferenceSink self, int sessionType, int sessionId);
  /**
   * The session goes as address plus wrapper, together with its type as an int and a result code.
   */
  public final static native void IGNetTangConferenceSink_onSessionCreated(long cPtr, IGNetTangConferenceSink self, int sessionType, long sessionPtr, IGNetTangBaseSession session, int result);
  public final static native void IGNetTangConferenceSink_onUserAdded(long cPtr, IGNetTangConferenceSink self, long userPtr, IGNetTangUser user);
  /**
   * A user property change carries the key, the old and new variants and the user, with each
   * object passed as address plus wrapper. The key can be compared with the strings from the
   * PROP_..._get methods.
   */
  public final static native void IGNetTangConferenceSink_onUserPropertyChanged(long cPtr, IGNetTangConferenceSink self, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue, long userPtr, IGNetTangUser user);
  public final static native void IGNetTangConferenceSink_onUserRemoved(long cPtr, IGNetTangConferenceSink self, long userPtr, IGNetTangUser user);
  public final static native long IGNetTangConferenceSink_SWIGUpcast(long cPtr);
  public final static native void IGNetTangConferenceSink_director_connect(IGNetTangConferenceSink obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangConferenceSink_change_ownership(IGNetTangConferenceSink obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangConferenceSink();
  public final static native void delete_IGNetTangConferenceSink(long cPtr);

  /**
   * User-list entry points return user addresses. A full walk runs from index 0 to getUserCount
   * minus 1; a count of 3, for example, gives indices 0, 1 and 2. Both the index and the count are
   * long.
   */
  public final static native long IGNetTangUserList_getMyself(long cPtr, IGNetTangUserList self);
  public final static native long IGNetTangUserList_getUserByIndex(long cPtr, IGNetTangUserList self, long index);
  /**
   * Looks a user up by numeric id instead of by position; a result of 0 leaves the caller with no
   * user to wrap.
   */
  public final static native long IGNetTangUserList_getUserByID(long cPtr, IGNetTangUserList self, long userId);
  public final static native long IGNetTangUserList_getUserCount(long cPtr, IGNetTangUserList self);
  public final static native void delete_IGNetTangUserList(long cPtr);
  /**
   * User getters that return a String copy the native text into a new Java String on each call.
   */
  public final static native String IGNetTangUser_getUserName(long cPtr, IGNetTangUser self);
  public final static native String IGNetTangUser_getCustomStr(long cPtr, IGNetTangUser self);
  public final static native String IGNetTangUser_getPhoneNumber(long cPtr, IGNetTangUser self);
  public final static native String IGNetTangUser_getMobile(long cPtr, IGNetTangUser self);
  public final static native String IGNetTangUser_getEmail(long cPtr, IGNetTangUser self);
  /**
   * Roles, corridor status, audio status, user id, user type and camera count come back as long,
   * so unsigned values stay non-negative. Roles can be compared with the TANGUSERROLE_..._get
   * values and audio status with the TANGUSERAUDIOSTATUS_..._get values; the int constants widen
   * to long for the comparison.
   */
  public final static native long IGNetTangUser_getRoles(long cPtr, IGNetTangUser self);
  /**
   * Returns the address of a named property of the camera at cameraIndex. The index is an int and
   * should stay below getCameraCount.
   */
  public final static native long IGNetTangUser_getCameraPropertyByIndex(long cPtr, IGNetTangUser self, int cameraIndex, String propertyName);
  public final static native long IGNetTangUser_getCorridorStatus(long cPtr, IGNetTangUser self);
  public final static native long IGNetTangUser_getAudioStatus(long cPtr, IGNetTangUser self);
  public final static native long IGNetTangUser_getUserID(long cPtr, IGNetTangUser self);
  public final static native long IGNetTangUser_getUserType(long cPtr, IGNetTangUser self);
  public final static native long IGNetTangUser_getCameraCount(long cPtr, IGNetTangUser self);
  /**
   * Returns the native address of a named user property; 0 means there is nothing to wrap.
   */
  public final static native long IGNetTangUser_getProperty(long cPtr, IGNetTangUser self, String name);
  public final static native void delete_IGNetTangUser(long cPtr);

  /**
   * Fills the caller's variant with the property called name and returns an int result code.
   */
  public final static native int IGNetTangProperty_getPropertyValue(long cPtr, IGNetTangProperty self, String name, long valuePtr, CGNetTangVariant value);
  public final static native void delete_IGNetTangProperty(long cPtr);

  /**
   * Upcalls: native code calls these static methods when an overridable method runs on an object
   * implemented in Java, and self is that Java object. Each one turns native addresses into
   * wrappers created with ownership false, so Java never frees them. A handler that stores such a
   * wrapper depends on the native object staying alive.
   */
  public static void SwigDirector_IGNetTangAudioSessionSink_onAudioSessionPropertyChanged(IGNetTangAudioSessionSink self, String key, long oldValuePtr, long newValuePtr) {
    // The old and new values are wrapped without a zero check, so the handler always receives two
    // non-null CGNetTangVariant objects.
    self.onAudioSessionPropertyChanged(key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false));
  }

  public static void SwigDirector_IGNetTangAudioSessionSink_onSessionErrorHandle(IGNetTangAudioSessionSink self, long errorInfoPtr) {
    // An error-info address of 0 becomes null rather than a wrapper around address 0, so handlers
    // have to accept null.
    self.onSessionErrorHandle(errorInfoPtr == 0L ? null : new CGNetTangSessionErrorInfo(errorInfoPtr, false));
  }

  /**
   * Audio-session upcalls pass their arguments straight to the Java implementation and hand its
   * result back to the native caller unchanged.
   */
  public static int SwigDirector_IGNetTangAudioSession_GetAudioSamplingFreq(IGNetTangAudioSession self) {
    return self.GetAudioSamplingFreq();
  }

  /**
   * The same short[] object the native side passed is given to the Java implementation, so the
   * implementation works on that array rather than a copy. GetRecordAudioData below does the same.
   */
  public static int SwigDirector_IGNetTangAudioSession_GetPlaybackAudioData(IGNetTangAudioSession self, short[] audioData) {
    return self.GetPlaybackAudioData(audioData);
  }

  public static int SwigDirector_IGNetTangAudioSession_GetRecordAudioData(IGNetTangAudioSession self, short[] audioData) {
    return self.GetRecordAudioData(audioData);
  }

  public static int SwigDirector_IGNetTangAudioSession_GetSpeakerVolume(IGNetTangAudioSession self) {
    return self.GetSpeakerVolume();
  }

  public static int SwigDirector_IGNetTangAudioSession_SetAudioSource(IGNetTangAudioSession self, int audioSource) {
    return self.SetAudioSource(audioSource);
  }

  public static boolean SwigDirector_IGNetTangAudioSession_SetDelayOffsetMs(IGNetTangAudioSession self, int offsetMs) {
    return self.SetDelayOffsetMs(offsetMs);
  }

  public static int SwigDirector_IGNetTangAudioSession_SetMirophoneGainCompensation(IGNetTangAudioSession self, int gain) {
    return self.SetMirophoneGainCompensation(gain);
  }

  public static int SwigDirector_IGNetTangAudioSession_SetSpeakerGainCompensation(IGNetTangAudioSession self, float gain) {
    return self.SetSpeakerGainCompensation(gain);
  }

  public static int SwigDirector_IGNetTangAudioSession_SetSpeakerVolume(IGNetTangAudioSession self, int volume) {
    return self.SetSpeakerVolume(volume);
  }

  public static int SwigDirector_IGNetTangAudioSession_StartCaptureAudioData(IGNetTangAudioSession self) {
    return self.StartCaptureAudioData();
  }

  public static int SwigDirector_IGNetTangAudioSession_StopCaptureAudioData(IGNetTangAudioSession self) {
    return self.StopCaptureAudioData();
  }

  public static int SwigDirector_IGNetTangAudioSession_bind(IGNetTangAudioSession self, long userId, long phoneUserId) {
    return self.bind(userId, phoneUserId);
  }

  public static int SwigDirector_IGNetTangAudioSession_call(IGNetTangAudioSession self, long phoneCallNumsPtr, long count) {
    // An array address of 0 becomes null. Otherwise only the first PhoneCallNum is wrapped,
    // without ownership, and count tells the implementation how many records lie in native memory
    // from there on.
    return self.call(phoneCallNumsPtr == 0L ? null : new PhoneCallNum(phoneCallNumsPtr, false), count);
  }

  public static int SwigDirector_IGNetTangAudioSession_disableLoudSpeaker(IGNetTangAudioSession self) {
    return self.disableLoudSpeaker();
  }

  public static int SwigDirector_IGNetTangAudioSession_enableLoudSpeaker(IGNetTangAudioSession self) {
    return self.enableLoudSpeaker();
  }

  public static boolean SwigDirector_IGNetTangAudioSession_getAGC(IGNetTangAudioSession self) {
    return self.getAGC();
  }

  public static int SwigDirector_IGNetTangAudioSession_getPropertyValue(IGNetTangAudioSession self, String name, long valuePtr) {
    // Wraps the caller's variant at valuePtr without ownership, so whatever the Java
    // implementation stores through it lands in memory the native caller owns. Unlike the
    // error-info upcalls, this one does not check for 0.
    return self.getPropertyValue(name, new CGNetTangVariant(valuePtr, false));
  }

  public static int SwigDirector_IGNetTangAudioSession_getSessionID(IGNetTangAudioSession self) {
    return self.getSessionID();
  }

  public static int SwigDirector_IGNetTangAudioSession_getSessionType(IGNetTangAudioSession self) {
    // Converts the Java enum back to its int value for the native caller. swigValue gives the
    // number that GNetTangSessionType.swigToEnum maps back to the same constant, so the round trip
    // is lossless.
    return self.getSessionType().swigValue();
  }

  public static int SwigDirector_IGNetTangAudioSession_hangUp(IGNetTangAudioSession self, long userIdsPtr, long count) {
    // Wraps the id array address as an opaque SWIGTYPE_p_unsigned_int pointer, or passes null for
    // 0. The implementation receives that pointer and the count, not Java values.
    return self.hangUp(userIdsPtr == 0L ? null : new SWIGTYPE_p_unsigned_int(userIdsPtr, false), count);
  }

  public static int SwigDirector_IGNetTangAudioSession_incomingPhoneCallStatusChanged(IGNetTangAudioSession self, long status) {
    return self.incomingPhoneCallStatusChanged(status);
  }

  public static int SwigDirector_IGNetTangAudioSession_muteAll(IGNetTangAudioSession self) {
    return self.muteAll();
  }

  public static int SwigDirector_IGNetTangAudioSession_muteOutput(IGNetTangAudioSession self) {
    return self.muteOutput();
  }

  public static int SwigDirector_IGNetTangAudioSession_muteUser(IGNetTangAudioSession self, long userIdsPtr, long count) {
    return self.muteUser(userIdsPtr == 0L ? null : new SWIGTYPE_p_unsigned_int(userIdsPtr, false), count);
  }

  public static int SwigDirector_IGNetTangAudioSession_setAGC(IGNetTangAudioSession self, boolean enable) {
    return self.setAGC(enable);
  }

  public static int SwigDirector_IGNetTangAudioSession_setOutputMuteStatus(IGNetTangAudioSession self, boolean mute) {
    return self.setOutputMuteStatus(mute);
  }

  public static void SwigDirector_IGNetTangAudioSession_setSessionCallback(IGNetTangAudioSession self, long sinkPtr) {
    // Wraps the sink address as an IGNetTangBaseSessionSink, or passes null for 0. The wrapper has
    // the base type whatever the native sink is.
    self.setSessionCallback(sinkPtr == 0L ? null : new IGNetTangBaseSessionSink(sinkPtr, false));
  }

  public static int SwigDirector_IGNetTangAudioSession_startPlaySound(IGNetTangAudioSession self) {
    return self.startPlaySound();
  }

  public static int SwigDirector_IGNetTangAudioSession_startRecordPhoneConference(IGNetTangAudioSession self) {
    return self.startRecordPhoneConference();
  }

  public static int SwigDirector_IGNetTangAudioSession_startRecordSound(IGNetTangAudioSession self) {
    return self.startRecordSound();
  }

  public static int SwigDirector_IGNetTangAudioSession_startVoip(IGNetTangAudioSession self) {
    return self.startVoip();
  }

  public static int SwigDirector_IGNetTangAudioSession_startVoipSilently(IGNetTangAudioSession self) {
    return self.startVoipSilently();
  }

  public static int SwigDirector_IGNetTangAudioSession_stopPlaySound(IGNetTangAudioSession self) {
    return self.stopPlaySound();
  }

  public static int SwigDirector_IGNetTangAudioSession_stopRecordPhoneConference(IGNetTangAudioSession self) {
    return self.stopRecordPhoneConference();
  }

  public static int SwigDirector_IGNetTangAudioSession_stopRecordSound(IGNetTangAudioSession self) {
    return self.stopRecordSound();
  }

  public static int SwigDirector_IGNetTangAudioSession_stopVoip(IGNetTangAudioSession self) {
    return self.stopVoip();
  }

  public static int SwigDirector_IGNetTangAudioSession_unMuteAll(IGNetTangAudioSession self) {
    return self.unMuteAll();
  }

  public static int SwigDirector_IGNetTangAudioSession_unMuteOutput(IGNetTangAudioSession self) {
    return self.unMuteOutput();
  }

  public static int SwigDirector_IGNetTangAudioSession_unMuteUser(IGNetTangAudioSession self, long userIdsPtr, long count) {
    return self.unMuteUser(userIdsPtr == 0L ? null : new SWIGTYPE_p_unsigned_int(userIdsPtr, false), count);
  }

  public static int SwigDirector_IGNetTangAudioSession_updatePhoneUserName(IGNetTangAudioSession self, long phoneUserId, String userName) {
    return self.updatePhoneUserName(phoneUserId, userName);
  }

  public static void SwigDirector_IGNetTangChatSessionSink_onChatMessageReceived(IGNetTangChatSessionSink self, long messagePtr) {
    // A received chat message is wrapped without ownership, or becomes null for address 0. Its
    // fields are read through IGNetTangChatMessage_getProperty.
    self.onChatMessageReceived(messagePtr == 0L ? null : new IGNetTangChatMessage(messagePtr, false));
  }

  public static void SwigDirector_IGNetTangChatSessionSink_onChatPropertyChanged(IGNetTangChatSessionSink self, String key, long oldValuePtr, long newValuePtr) {
    self.onChatPropertyChanged(key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false));
  }

  public static void SwigDirector_IGNetTangChatSessionSink_onSessionErrorHandle(IGNetTangChatSessionSink self, long errorInfoPtr) {
    self.onSessionErrorHandle(errorInfoPtr == 0L ? null : new CGNetTangSessionErrorInfo(errorInfoPtr, false));
  }

  public static int SwigDirector_IGNetTangChatSession_SendMessage(IGNetTangChatSession self, String receiverId, String message) {
    return self.SendMessage(receiverId, message);
  }

  public static int SwigDirector_IGNetTangChatSession_getPropertyValue(IGNetTangChatSession self, String name, long valuePtr) {
    return self.getPropertyValue(name, new CGNetTangVariant(valuePtr, false));
  }

  public static int SwigDirector_IGNetTangChatSession_getSessionID(IGNetTangChatSession self) {
    return self.getSessionID();
  }

  public static int SwigDirector_IGNetTangChatSession_getSessionType(IGNetTangChatSession self) {
    return self.getSessionType().swigValue();
  }

  public static void SwigDirector_IGNetTangChatSession_setSessionCallback(IGNetTangChatSession self, long sinkPtr) {
    self.setSessionCallback(sinkPtr == 0L ? null : new IGNetTangBaseSessionSink(sinkPtr, false));
  }

  /**
   * Conference-sink upcalls forward the int result or reason codes as plain ints. The values from
   * JOINCONFSTATUS_SUCCEEDED_get and LEFTCONFREASON_UNKNOWN_get are among the named codes these
   * can be compared with.
   */
  public static void SwigDirector_IGNetTangConferenceSink_onConfEnded(IGNetTangConferenceSink self, int result) {
    self.onConfEnded(result);
  }

  public static void SwigDirector_IGNetTangConferenceSink_onConfJoined(IGNetTangConferenceSink self, int result) {
    self.onConfJoined(result);
  }

  public static void SwigDirector_IGNetTangConferenceSink_onConfLeft(IGNetTangConferenceSink self, int reason) {
    self.onConfLeft(reason);
  }

  public static void SwigDirector_IGNetTangConferenceSink_onConfPropertyChanged(IGNetTangConferenceSink self, String key, long oldValuePtr, long newValuePtr) {
    // Both variants are wrapped unconditionally and without ownership, so they are views of native
    // memory that lasts as long as the native caller keeps it.
    self.onConfPropertyChanged(key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false));
  }

  public static void SwigDirector_IGNetTangConferenceSink_onConfReconnected(IGNetTangConferenceSink self, int result) {
    self.onConfReconnected(result);
  }

  public static void SwigDirector_IGNetTangConferenceSink_onCustomizedBroadcastMessageReceived(IGNetTangConferenceSink self, String message) {
    self.onCustomizedBroadcastMessageReceived(message);
  }

  public static void SwigDirector_IGNetTangConferenceSink_onCustomizedDataReceived(IGNetTangConferenceSink self, long userId, String data) {
    self.onCustomizedDataReceived(userId, data);
  }

  public static void SwigDirector_IGNetTangConferenceSink_onQueryConferenceContinued(IGNetTangConferenceSink self) {
    // Takes no arguments; setConferenceContinued is the conference call with the matching name.
    self.onQueryConferenceContinued();
  }

  public static void SwigDirector_IGNetTangConferenceSink_onSessionClosed(IGNetTangConferenceSink self, int sessionType, int sessionId) {
    // Converts the int type to its GNetTangSessionType constant before the call, so the handler
    // gets the enum while the session id stays an int.
    self.onSessionClosed(GNetTangSessionType.swigToEnum(sessionType), sessionId);
  }

  /**
   * Picks the wrapper class for a new session by comparing the converted type with six session
   * types in turn: audio, video, desktop, document, whiteboard and chat. Any other type yields
   * null.
   */
  public static void SwigDirector_IGNetTangConferenceSink_onSessionCreated(IGNetTangConferenceSink self, int sessionType, long sessionPtr, int result) {
    // wrap the native session in the Java class matching its session type
    IGNetTangBaseSession session = GNetTangSessionType.swigToEnum(sessionType) == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO
        ? new IGNetTangAudioSession(sessionPtr, false)
        : GNetTangSessionType.swigToEnum(sessionType) == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO
        ? new IGNetTangVideoSession(sessionPtr, false)
        : GNetTangSessionType.swigToEnum(sessionType) == GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP
        ? new IGNetTangDesktopSession(sessionPtr, false)
        : GNetTangSessionType.swigToEnum(sessionType) == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT
        ? new IGNetTangDocShareSession(sessionPtr, false)
        : GNetTangSessionType.swigToEnum(sessionType) == GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD
        ? new IGNetTangWhiteboardSession(sessionPtr, false)
        : GNetTangSessionType.swigToEnum(sessionType) == GNetTangSessionType.TMC_SESSIONTYPE_CHAT
        ? new IGNetTangChatSession(sessionPtr, false) : null;
    // Even when the type matches, a session address of 0 throws away the wrapper just built, so
    // the handler sees null. For example, a video type with address 0 reaches onSessionCreated as
    // (TMC_SESSIONTYPE_VIDEO, null, result).
    IGNetTangBaseSession createdSession = sessionPtr != 0L ? session : null;
    // The type is converted again for the handler, which receives the enum, the possibly null
    // session and the result code unchanged.
    self.onSessionCreated(GNetTangSessionType.swigToEnum(sessionType), createdSession, result);
  }

  public static void SwigDirector_IGNetTangConferenceSink_onSessionErrorHandle(IGNetTangConferenceSink self, long errorInfoPtr) {
    self.onSessionErrorHandle(errorInfoPtr == 0L ? null : new CGNetTangSessionErrorInfo(errorInfoPtr, false));
  }

  public static void SwigDirector_IGNetTangConferenceSink_onUserAdded(IGNetTangConferenceSink self, long userPtr) {
    // Added users are wrapped without ownership, or become null for address 0. A handler that
    // keeps the IGNetTangUser after the callback returns depends on the native user still
    // existing; onUserRemoved below works the same way.
    self.onUserAdded(userPtr == 0L ? null : new IGNetTangUser(userPtr, false));
  }

  public static void SwigDirector_IGNetTangConferenceSink_onUserPropertyChanged(IGNetTangConferenceSink self, String key, long oldValuePtr, long newValuePtr, long userPtr) {
    // The two variants are wrapped unconditionally while the user becomes null for address 0; the
    // argument order stays key, old value, new value, user.
    self.onUserPropertyChanged(key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false),
        userPtr == 0L ? null : new IGNetTangUser(userPtr, false));
  }

  public static void SwigDirector_IGNetTangConferenceSink_onUserRemoved(IGNetTangConferenceSink self, long userPtr) {
    self.onUserRemoved(userPtr == 0L ? null : new IGNetTangUser(userPtr, false));
  }

  public static int SwigDirector_IGNetTangConference_addRole(IGNetTangConference self, long userId, long role) {
    // Upcalls for Java-implemented conferences forward primitives and Strings unchanged and return
    // the Java result as it is.
    return self.addRole(userId, role);
  }

  public static int SwigDirector_IGNetTangConference_addUserCustomizedRoles__SWIG_0(IGNetTangConference self, long userId, String roles) {
    return self.addUserCustomizedRoles(userId, roles);
  }

  public static int SwigDirector_IGNetTangConference_addUserCustomizedRoles__SWIG_1(IGNetTangConference self, String userIds, String roles) {
    return self.addUserCustomizedRoles(userIds, roles);
  }

  public static int SwigDirector_IGNetTangConference_changeUserCustomizedRoles__SWIG_0(IGNetTangConference self, long userId, String roles) {
    return self.changeUserCustomizedRoles(userId, roles);
  }

  public static int SwigDirector_IGNetTangConference_changeUserCustomizedRoles__SWIG_1(IGNetTangConference self, String userIds, String roles) {
    return self.changeUserCustomizedRoles(userIds, roles);
  }

  public static int SwigDirector_IGNetTangConference_closeSession(IGNetTangConference self, int sessionId) {
    return self.closeSession(sessionId);
  }

  public static int SwigDirector_IGNetTangConference_createSession(IGNetTangConference self, int sessionType) {
    // Converts the incoming int to GNetTangSessionType, so a Java createSession always sees the
    // enum form.
    return self.createSession(GNetTangSessionType.swigToEnum(sessionType));
  }

  public static int SwigDirector_IGNetTangConference_endConf(IGNetTangConference self) {
    return self.endConf();
  }

  public static long SwigDirector_IGNetTangConference_getConfID(IGNetTangConference self) {
    return self.getConfID();
  }

  public static String SwigDirector_IGNetTangConference_getCustomizedData(IGNetTangConference self, long userId) {
    return self.getCustomizedData(userId);
  }

  public static long SwigDirector_IGNetTangConference_getDocSessionByGroupID(IGNetTangConference self, long groupId) {
    // Returns to native code the address held by the IGNetTangDocShareSession that the Java method
    // returned. Only that address crosses, so the Java side must keep the object behind it alive
    // while native code uses it.
    return IGNetTangDocShareSession.getCPtr(self.getDocSessionByGroupID(groupId));
  }

  public static long SwigDirector_IGNetTangConference_getMyself(IGNetTangConference self) {
    // getMyself, getUserByID and getUserByIndex all pass the chosen IGNetTangUser back to native
    // code as its address through getCPtr.
    return IGNetTangUser.getCPtr(self.getMyself());
  }

  public static int SwigDirector_IGNetTangConference_getPropertyValue(IGNetTangConference self, String name, long valuePtr) {
    return self.getPropertyValue(name, new CGNetTangVariant(valuePtr, false));
  }

  public static int SwigDirector_IGNetTangConference_getRecordTime(IGNetTangConference self) {
    return self.getRecordTime();
  }

  public static long SwigDirector_IGNetTangConference_getSession(IGNetTangConference self, int sessionId) {
    // The session goes back as its IGNetTangBaseSession address, whatever its concrete class is.
    return IGNetTangBaseSession.getCPtr(self.getSession(sessionId));
  }

  public static long SwigDirector_IGNetTangConference_getUserByID(IGNetTangConference self, long userId) {
    return IGNetTangUser.getCPtr(self.getUserByID(userId));
  }

  public static long SwigDirector_IGNetTangConference_getUserByIndex(IGNetTangConference self, long index) {
    return IGNetTangUser.getCPtr(self.getUserByIndex(index));
  }

  public static long SwigDirector_IGNetTangConference_getUserCount(IGNetTangConference self) {
    // The count comes back as long, the same width as the index and id arguments in the user
    // calls.
    return self.getUserCount();
  }

  public static int SwigDirector_IGNetTangConference_joinConf(IGNetTangConference self) {
    return self.joinConf();
  }

  public static int SwigDirector_IGNetTangConference_kickOutUserByID(IGNetTangConference self, long userId) {
    return self.kickOutUserByID(userId);
  }

  public static int SwigDirector_IGNetTangConference_leaveConf(IGNetTangConference self) {
    return self.leaveConf();
  }

  public static int SwigDirector_IGNetTangConference_lock(IGNetTangConference self) {
    return self.lock();
  }

  public static int SwigDirector_IGNetTangConference_reconnectConf(IGNetTangConference self) {
    return self.reconnectConf();
  }

  public static int SwigDirector_IGNetTangConference_removeUserCustomizedRoles__SWIG_0(IGNetTangConference self, long userId, String roles) {
    return self.removeUserCustomizedRoles(userId, roles);
  }

  public static int SwigDirector_IGNetTangConference_removeUserCustomizedRoles__SWIG_1(IGNetTangConference self, String userIds, String roles) {
    return self.removeUserCustomizedRoles(userIds, roles);
  }

  public static int SwigDirector_IGNetTangConference_sendCustomizedBroadcastMessage(IGNetTangConference self, long userId, String message) {
    return self.sendCustomizedBroadcastMessage(userId, message);
  }

  public static int SwigDirector_IGNetTangConference_setConfConfig(IGNetTangConference self, int sessionType, String key, long valuePtr) {
    // Converts the type to the enum and wraps the value variant without ownership before calling
    // the Java implementation.
    return self.setConfConfig(GNetTangSessionType.swigToEnum(sessionType), key, new CGNetTangVariant(valuePtr, false));
  }

  public static int SwigDirector_IGNetTangConference_setConferenceContinued(IGNetTangConference self, boolean continued) {
    return self.setConferenceContinued(continued);
  }

  public static int SwigDirector_IGNetTangConference_setCustomizedData(IGNetTangConference self, long userId, String data) {
    return self.setCustomizedData(userId, data);
  }

  public static int SwigDirector_IGNetTangConference_switchUserRole(IGNetTangConference self, long fromUserId, long toUserId, long role) {
    return self.switchUserRole(fromUserId, toUserId, role);
  }

  public static int SwigDirector_IGNetTangConference_unlock(IGNetTangConference self) {
    return self.unlock();
  }

  public static int SwigDirector_IGNetTangConference_updateScrRecordStatus(IGNetTangConference self, long status) {
    return self.updateScrRecordStatus(status);
  }

  public static int SwigDirector_IGNetTangConference_updateUserCustomData(IGNetTangConference self, long userId, String data) {
    return self.updateUserCustomData(userId, data);
  }

  public static int SwigDirector_IGNetTangConference_updateUserName(IGNetTangConference self, long userId, String userName) {
    return self.updateUserName(userId, userName);
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onAnnotationStarted(IGNetTangDesktopSessionSink self, int sessionType, long sessionPtr) {
    // The annotation session is wrapped as a plain IGNetTangBaseSession, or null for address 0,
    // and the type stays a raw int here rather than an enum. A handler that needs a more specific
    // wrapper has to choose one itself.
    self.onAnnotationStarted(sessionType, sessionPtr == 0L ? null : new IGNetTangBaseSession(sessionPtr, false));
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onAnnotationStopped(IGNetTangDesktopSessionSink self, int sessionType) {
    self.onAnnotationStopped(sessionType);
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onDesktopPropertyChanged(IGNetTangDesktopSessionSink self, String key, long oldValuePtr, long newValuePtr) {
    self.onDesktopPropertyChanged(key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false));
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onDesktopShareStoped(IGNetTangDesktopSessionSink self) {
    self.onDesktopShareStoped();
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onDesktopShared(IGNetTangDesktopSessionSink self) {
    self.onDesktopShared();
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onDesktopViewerStarted(IGNetTangDesktopSessionSink self) {
    self.onDesktopViewerStarted();
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onDesktopViewerStopped(IGNetTangDesktopSessionSink self) {
    self.onDesktopViewerStopped();
  }

  public static void SwigDirector_IGNetTangDesktopSessionSink_onSessionErrorHandle(IGNetTangDesktopSessionSink self, long errorInfoPtr) {
    self.onSessionErrorHandle(errorInfoPtr == 0L ? null : new CGNetTangSessionErrorInfo(errorInfoPtr, false));
  }

  public static long SwigDirector_IGNetTangDesktopSession_getAnnotationSession(IGNetTangDesktopSession self) {
    // Hands back the address of whatever annotation session the Java implementation returns, typed
    // as the base session.
    return IGNetTangBaseSession.getCPtr(self.getAnnotationSession());
  }

  public static int SwigDirector_IGNetTangDesktopSession_getPropertyValue(IGNetTangDesktopSession self, String name, long valuePtr) {
    return self.getPropertyValue(name, new CGNetTangVariant(valuePtr, false));
  }

  public static int SwigDirector_IGNetTangDesktopSession_getScrollPosX(IGNetTangDesktopSession self) {
    return self.getScrollPosX();
  }

  public static int SwigDirector_IGNetTangDesktopSession_getScrollPosY(IGNetTangDesktopSession self) {
    return self.getScrollPosY();
  }

  public static int SwigDirector_IGNetTangDesktopSession_getSessionID(IGNetTangDesktopSession self) {
    return self.getSessionID();
  }

  public static int SwigDirector_IGNetTangDesktopSession_getSessionType(IGNetTangDesktopSession self) {
    return self.getSessionType().swigValue();
  }

  public static long SwigDirector_IGNetTangDesktopSession_getShareDesktopHeight(IGNetTangDesktopSession self) {
    return self.getShareDesktopHeight();
  }

  public static long SwigDirector_IGNetTangDesktopSession_getShareDesktopWidth(IGNetTangDesktopSession self) {
    return self.getShareDesktopWidth();
  }

  public static long SwigDirector_IGNetTangDesktopSession_getSharerUserID(IGNetTangDesktopSession self) {
    return self.getSharerUserID();
  }

  public static double SwigDirector_IGNetTangDesktopSession_getZoom(IGNetTangDesktopSession self) {
    return self.getZoom();
  }

  public static void SwigDirector_IGNetTangDesktopSession_scroll(IGNetTangDesktopSession self, int posX, int posY) {
    self.scroll(posX, posY);
  }

  public static int SwigDirector_IGNetTangDesktopSession_setCustomizedAnnotationView(IGNetTangDesktopSession self, Object annotationView) {
    // View arguments are plain Object references passed on unchanged; nothing on the Java side
    // checks their class.
    return self.setCustomizedAnnotationView(annotationView);
  }

  public static void SwigDirector_IGNetTangDesktopSession_setSessionCallback(IGNetTangDesktopSession self, long sinkPtr) {
    self.setSessionCallback(sinkPtr == 0L ? null : new IGNetTangBaseSessionSink(sinkPtr, false));
  }

  public static int SwigDirector_IGNetTangDesktopSession_setWaterMarkParams(IGNetTangDesktopSession self, String text, float textSize, long color, float alpha, float angle, float spacing) {
    return self.setWaterMarkParams(text, textSize, color, alpha, angle, spacing);
  }

  public static int SwigDirector_IGNetTangDesktopSession_setWaterMarkStatus(IGNetTangDesktopSession self, boolean display) {
    return self.setWaterMarkStatus(display);
  }

  public static int SwigDirector_IGNetTangDesktopSession_showAnnotation(IGNetTangDesktopSession self, Object view) {
    return self.showAnnotation(view);
  }

  public static int SwigDirector_IGNetTangDesktopSession_startAnnotation(IGNetTangDesktopSession self) {
    return self.startAnnotation();
  }

  public static int SwigDirector_IGNetTangDesktopSession_startPreviewOnBox(IGNetTangDesktopSession self, Object view) {
    return self.startPreviewOnBox(view);
  }

  public static int SwigDirector_IGNetTangDesktopSession_startShare(IGNetTangDesktopSession self, Object firstArg, Object secondArg, Object thirdArg) {
    // The three untyped Object arguments are passed through unchanged and in the same order.
    return self.startShare(firstArg, secondArg, thirdArg);
  }

  public static int SwigDirector_IGNetTangDesktopSession_startShareOnBox(IGNetTangDesktopSession self, Object view, String name, int width, int height) {
    // Passes the view, a name and integer width and height straight through to the Java
    // implementation.
    return self.startShareOnBox(view, name, width, height);
  }

  public static int SwigDirector_IGNetTangDesktopSession_startView(IGNetTangDesktopSession self, Object view) {
    return self.startView(view);
  }

  public static int SwigDirector_IGNetTangDesktopSession_stopAnnotation(IGNetTangDesktopSession self) {
    return self.stopAnnotation();
  }

  public static int SwigDirector_IGNetTangDesktopSession_stopPreviewOnBox(IGNetTangDesktopSession self) {
    return self.stopPreviewOnBox();
  }

  public static int SwigDirector_IGNetTangDesktopSession_stopShare(IGNetTangDesktopSession self) {
    return self.stopShare();
  }

  public static int SwigDirector_IGNetTangDesktopSession_stopView(IGNetTangDesktopSession self) {
    return self.stopView();
  }

  public static void SwigDirector_IGNetTangDesktopSession_zoomView(IGNetTangDesktopSession self, double zoomFactor, int offsetX, int offsetY) {
    self.zoomView(zoomFactor, offsetX, offsetY);
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onAnnotationStarted(IGNetTangDocShareSessionSink self, int sessionType, long sessionPtr) {
    // Unlike the desktop form, document-sharing annotations are wrapped as
    // IGNetTangWhiteboardSession, so handlers can call whiteboard methods directly. Address 0
    // still becomes null, and the type stays an int.
    self.onAnnotationStarted(sessionType, sessionPtr == 0L ? null : new IGNetTangWhiteboardSession(sessionPtr, false));
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onAnnotationStopped(IGNetTangDocShareSessionSink self, int sessionType) {
    self.onAnnotationStopped(sessionType);
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onDocPropertyChanged(IGNetTangDocShareSessionSink self, int docId, String key, long oldValuePtr, long newValuePtr) {
    self.onDocPropertyChanged(docId, key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false));
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onFocusChanged(IGNetTangDocShareSessionSink self, int docId, boolean hasFocus) {
    self.onFocusChanged(docId, hasFocus);
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onPageDataReady(IGNetTangDocShareSessionSink self, int docId, long pageId, long pageCount, long imageSize) {
    // docId is an int, while the page id, page count and image size are long, so they travel as
    // unsigned 32-bit values.
    self.onPageDataReady(docId, pageId, pageCount, imageSize);
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onSessionErrorHandle(IGNetTangDocShareSessionSink self, long errorInfoPtr) {
    self.onSessionErrorHandle(errorInfoPtr == 0L ? null : new CGNetTangSessionErrorInfo(errorInfoPtr, false));
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onSharePrepared(IGNetTangDocShareSessionSink self, int docId, long pageCount) {
    // Carries a document id and its page count; onShareStarted and onShareStopped carry only the
    // id.
    self.onSharePrepared(docId, pageCount);
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onShareStarted(IGNetTangDocShareSessionSink self, int docId) {
    self.onShareStarted(docId);
  }

  public static void SwigDirector_IGNetTangDocShareSessionSink_onShareStopped(IGNetTangDocShareSessionSink self, int docId) {
    self.onShareStopped(docId);
  }

  public static long SwigDirector_IGNetTangDocShareSession_getAnnotationSession(IGNetTangDocShareSession self) {
    return IGNetTangBaseSession.getCPtr(self.getAnnotationSession());
  }

  public static String SwigDirector_IGNetTangDocShareSession_getDocName(IGNetTangDocShareSession self) {
    return self.getDocName();
  }

  public static int SwigDirector_IGNetTangDocShareSession_getFocusPageIndex(IGNetTangDocShareSession self) {
    return self.getFocusPageIndex();
  }

  public static int SwigDirector_IGNetTangDocShareSession_getPropertyValue(IGNetTangDocShareSession self, String name, long valuePtr) {
    return self.getPropertyValue(name, new CGNetTangVariant(valuePtr, false));
  }

  public static int SwigDirector_IGNetTangDocShareSession_getRecivedPageCount(IGNetTangDocShareSession self) {
    return self.getRecivedPageCount();
  }

  public static int SwigDirector_IGNetTangDocShareSession_getSessionID(IGNetTangDocShareSession self) {
    return self.getSessionID();
  }

  public static int SwigDirector_IGNetTangDocShareSession_getSessionType(IGNetTangDocShareSession self) {
    return self.getSessionType().swigValue();
  }

  public static int SwigDirector_IGNetTangDocShareSession_getTotalPageCount(IGNetTangDocShareSession self) {
    return self.getTotalPageCount();
  }

  public static boolean SwigDirector_IGNetTangDocShareSession_hasFocus(IGNetTangDocShareSession self) {
    return self.hasFocus();
  }

  public static boolean SwigDirector_IGNetTangDocShareSession_pageAvailable(IGNetTangDocShareSession self, long pageIndex) {
    // pageIndex is a long here while turnToPage takes an int, so converting between them needs a
    // cast, for example (int) 5L.
    return self.pageAvailable(pageIndex);
  }

  public static int SwigDirector_IGNetTangDocShareSession_scroll(IGNetTangDocShareSession self, long posX, long posY) {
    return self.scroll(posX, posY);
  }

  public static int SwigDirector_IGNetTangDocShareSession_setFocus(IGNetTangDocShareSession self) {
    return self.setFocus();
  }

  public static void SwigDirector_IGNetTangDocShareSession_setSessionCallback(IGNetTangDocShareSession self, long sinkPtr) {
    self.setSessionCallback(sinkPtr == 0L ? null : new IGNetTangBaseSessionSink(sinkPtr, false));
  }

  public static int SwigDirector_IGNetTangDocShareSession_setSynchronization(IGNetTangDocShareSession self, boolean syncMode) {
    return self.setSynchronization(syncMode);
  }

  public static int SwigDirector_IGNetTangDocShareSession_startAnnotation(IGNetTangDocShareSession self) {
    return self.startAnnotation();
  }

  public static int SwigDirector_IGNetTangDocShareSession_startShare(IGNetTangDocShareSession self, String fileName) {
    // Passes the file name String unchanged to the Java implementation.
    return self.startShare(fileName);
  }

  public static int SwigDirector_IGNetTangDocShareSession_startView(IGNetTangDocShareSession self, Object view) {
    return self.startView(view);
  }

  public static int SwigDirector_IGNetTangDocShareSession_stopAnnotation(IGNetTangDocShareSession self) {
    return self.stopAnnotation();
  }

  public static int SwigDirector_IGNetTangDocShareSession_stopShare(IGNetTangDocShareSession self) {
    return self.stopShare();
  }

  public static int SwigDirector_IGNetTangDocShareSession_stopView(IGNetTangDocShareSession self) {
    return self.stopView();
  }

  public static int SwigDirector_IGNetTangDocShareSession_turnToPage(IGNetTangDocShareSession self, int pageIndex) {
    return self.turnToPage(pageIndex);
  }

  public static int SwigDirector_IGNetTangDocShareSession_zoom(IGNetTangDocShareSession self, int zoomLevel, int centerX, int centerY) {
    return self.zoom(zoomLevel, centerX, centerY);
  }

  public static void SwigDirector_IGNetTangLogger_debug(IGNetTangLogger self, String message) {
    // Logger upcalls hand each native log message, as a String, to the matching method of a Java
    // IGNetTangLogger subclass.
    self.debug(message);
  }

  public static void SwigDirector_IGNetTangLogger_debug_e(IGNetTangLogger self, String message) {
    self.debug_e(message);
  }

  public static void SwigDirector_IGNetTangLogger_error(IGNetTangLogger self, String message) {
    self.error(message);
  }

  public static void SwigDirector_IGNetTangLogger_error_e(IGNetTangLogger self, String message) {
    self.error_e(message);
  }

  public static void SwigDirector_IGNetTangLogger_info(IGNetTangLogger self, String message) {
    self.info(message);
  }

  public static void SwigDirector_IGNetTangLogger_info_e(IGNetTangLogger self, String message) {
    self.info_e(message);
  }

  public static void SwigDirector_IGNetTangLogger_warning(IGNetTangLogger self, String message) {
    self.warning(message);
  }

  public static void SwigDirector_IGNetTangLogger_warning_e(IGNetTangLogger self, String message) {
    self.warning_e(message);
  }

  public static long SwigDirector_IGNetTangService_createGNetTangConference(IGNetTangService self, String confToken, long sinkPtr) {
    // Wraps the sink without ownership, or uses null for 0, calls the Java factory, and returns
    // the resulting conference's address to native code. That conference must stay reachable on
    // the Java side for as long as native code holds its address.
    return IGNetTangConference.getCPtr(self.createGNetTangConference(confToken,
        sinkPtr == 0L ? null : new IGNetTangConferenceSink(sinkPtr, false)));
  }

  public static int SwigDirector_IGNetTangService_deleteGNetTangConference(IGNetTangService self, long conferencePtr) {
    // The conference to delete is wrapped without ownership, so collecting this temporary Java
    // wrapper frees nothing.
    return self.deleteGNetTangConference(conferencePtr == 0L ? null : new IGNetTangConference(conferencePtr, false));
  }

  public static int SwigDirector_IGNetTangService_getGNetTangConfig(IGNetTangService self, String key, long valuePtr) {
    return self.getGNetTangConfig(key, new CGNetTangVariant(valuePtr, false));
  }

  public static long SwigDirector_IGNetTangService_getGNetTangLogger(IGNetTangService self) {
    return IGNetTangLogger.getCPtr(self.getGNetTangLogger());
  }

  public static String SwigDirector_IGNetTangService_getGNetTangVersion(IGNetTangService self) {
    return self.getGNetTangVersion();
  }

  public static int SwigDirector_IGNetTangService_setGNetTangConfig(IGNetTangService self, String key, long valuePtr) {
    return self.setGNetTangConfig(key, new CGNetTangVariant(valuePtr, false));
  }

  public static long SwigDirector_IGNetTangVideoInstance_getProperty(IGNetTangVideoInstance self, String propertyName) {
    // Returns the address of the CGNetTangVariant produced by the Java implementation. Only the
    // address crosses, so whoever owns the variant must keep it allocated while native code reads
    // it.
    return CGNetTangVariant.getCPtr(self.getProperty(propertyName));
  }

  public static long SwigDirector_IGNetTangVideoInstance_getVideoGroupID(IGNetTangVideoInstance self) {
    return self.getVideoGroupID();
  }

  public static long SwigDirector_IGNetTangVideoInstance_getVideoUserID(IGNetTangVideoInstance self) {
    return self.getVideoUserID();
  }

  public static void SwigDirector_IGNetTangVideoSessionSink_onSessionErrorHandle(IGNetTangVideoSessionSink self, long errorInfoPtr) {
    self.onSessionErrorHandle(errorInfoPtr == 0L ? null : new CGNetTangSessionErrorInfo(errorInfoPtr, false));
  }

  public static void SwigDirector_IGNetTangVideoSessionSink_onVideoInstanceAdded(IGNetTangVideoSessionSink self, long instancePtr) {
    // Added video instances are wrapped without ownership, or become null for address 0. Their
    // user and group ids can then be read through getVideoUserID and getVideoGroupID;
    // onVideoInstanceRemoved below works the same way.
    self.onVideoInstanceAdded(instancePtr == 0L ? null : new IGNetTangVideoInstance(instancePtr, false));
  }

  public static void SwigDirector_IGNetTangVideoSessionSink_onVideoInstancePropertyChanged(IGNetTangVideoSessionSink self, String key, long oldValuePtr, long newValuePtr, long instancePtr) {
    // The variants are wrapped unconditionally and the instance becomes null for address 0,
    // keeping the order key, old value, new value, instance.
    self.onVideoInstancePropertyChanged(key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false),
        instancePtr == 0L ? null : new IGNetTangVideoInstance(instancePtr, false));
  }

  public static void SwigDirector_IGNetTangVideoSessionSink_onVideoInstanceRemoved(IGNetTangVideoSessionSink self, long instancePtr) {
    self.onVideoInstanceRemoved(instancePtr == 0L ? null : new IGNetTangVideoInstance(instancePtr, false));
  }

  public static void SwigDirector_IGNetTangVideoSessionSink_onVideoPropertyChanged(IGNetTangVideoSessionSink self, String key, long oldValuePtr, long newValuePtr) {
    self.onVideoPropertyChanged(key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false));
  }

  public static int SwigDirector_IGNetTangVideoSession_ChangeCameraOrientation(IGNetTangVideoSession self, int cameraIndex, int orientation) {
    return self.ChangeCameraOrientation(cameraIndex, orientation);
  }

  public static int SwigDirector_IGNetTangVideoSession_ChangeShareCamera(IGNetTangVideoSession self, int cameraIndex, int screenIndex) {
    return self.ChangeShareCamera(cameraIndex, screenIndex);
  }

  public static boolean SwigDirector_IGNetTangVideoSession_EnablePreColorEnhancement(IGNetTangVideoSession self, int cameraIndex, boolean enable) {
    return self.EnablePreColorEnhancement(cameraIndex, enable);
  }

  public static boolean SwigDirector_IGNetTangVideoSession_EnablePreContrastEnhancement(IGNetTangVideoSession self, int cameraIndex, boolean enable) {
    return self.EnablePreContrastEnhancement(cameraIndex, enable);
  }

  public static String SwigDirector_IGNetTangVideoSession_GetCameraName(IGNetTangVideoSession self, int cameraIndex) {
    return self.GetCameraName(cameraIndex);
  }

  public static boolean SwigDirector_IGNetTangVideoSession_GetEnablePreColorEnhancementState(IGNetTangVideoSession self, int cameraIndex) {
    return self.GetEnablePreColorEnhancementState(cameraIndex);
  }

  public static boolean SwigDirector_IGNetTangVideoSession_GetEnablePreContrastEnhancementState(IGNetTangVideoSession self, int cameraIndex) {
    return self.GetEnablePreContrastEnhancementState(cameraIndex);
  }

  public static int SwigDirector_IGNetTangVideoSession_ResetRenderWindowLocal(IGNetTangVideoSession self, int cameraIndex, Object renderWindow, int displayMode) {
    return self.ResetRenderWindowLocal(cameraIndex, renderWindow, displayMode);
  }

  public static int SwigDirector_IGNetTangVideoSession_ResetRenderWindowRemote(IGNetTangVideoSession self, long userId, Object renderWindow, int displayMode) {
    return self.ResetRenderWindowRemote(userId, renderWindow, displayMode);
  }

  public static int SwigDirector_IGNetTangVideoSession_SetShareResolution(IGNetTangVideoSession self, int cameraIndex, long width, long height) {
    return self.SetShareResolution(cameraIndex, width, height);
  }

  public static int SwigDirector_IGNetTangVideoSession_StopPreview(IGNetTangVideoSession self, int cameraIndex) {
    return self.StopPreview(cameraIndex);
  }

  public static int SwigDirector_IGNetTangVideoSession_StopShare(IGNetTangVideoSession self, long userId, int cameraIndex) {
    return self.StopShare(userId, cameraIndex);
  }

  public static int SwigDirector_IGNetTangVideoSession_assignVideoToRecStart(IGNetTangVideoSession self, String videoInfo) {
    return self.assignVideoToRecStart(videoInfo);
  }

  public static int SwigDirector_IGNetTangVideoSession_assignVideoToRecStop(IGNetTangVideoSession self, String videoInfo) {
    return self.assignVideoToRecStop(videoInfo);
  }

  public static int SwigDirector_IGNetTangVideoSession_changeCameraOrientation(IGNetTangVideoSession self, int orientation) {
    return self.changeCameraOrientation(orientation);
  }

  public static int SwigDirector_IGNetTangVideoSession_changeShareCamera(IGNetTangVideoSession self, long userId, int cameraIndex) {
    return self.changeShareCamera(userId, cameraIndex);
  }

  public static int SwigDirector_IGNetTangVideoSession_getBitRateLevelCnt(IGNetTangVideoSession self) {
    return self.getBitRateLevelCnt();
  }

  public static long SwigDirector_IGNetTangVideoSession_getCameraCount(IGNetTangVideoSession self) {
    return self.getCameraCount();
  }

  public static int SwigDirector_IGNetTangVideoSession_getCameraName(IGNetTangVideoSession self, int cameraIndex, String name) {
    // There are two camera-name methods. This one returns an int and takes a String argument,
    // while GetCameraName returns the name as a String; both take a camera index.
    return self.getCameraName(cameraIndex, name);
  }

  public static int SwigDirector_IGNetTangVideoSession_getPropertyValue(IGNetTangVideoSession self, String name, long valuePtr) {
    return self.getPropertyValue(name, new CGNetTangVariant(valuePtr, false));
  }

  public static int SwigDirector_IGNetTangVideoSession_getSessionID(IGNetTangVideoSession self) {
    return self.getSessionID();
  }

  public static int SwigDirector_IGNetTangVideoSession_getSessionType(IGNetTangVideoSession self) {
    return self.getSessionType().swigValue();
  }

  public static long SwigDirector_IGNetTangVideoSession_getVideoInstanceByIndex(IGNetTangVideoSession self, long index) {
    return IGNetTangVideoInstance.getCPtr(self.getVideoInstanceByIndex(index));
  }

  public static long SwigDirector_IGNetTangVideoSession_getVideoInstanceByUserID(IGNetTangVideoSession self, long userId) {
    return IGNetTangVideoInstance.getCPtr(self.getVideoInstanceByUserID(userId));
  }

  public static long SwigDirector_IGNetTangVideoSession_getVideoInstanceCount(IGNetTangVideoSession self) {
    return self.getVideoInstanceCount();
  }

  public static long SwigDirector_IGNetTangVideoSession_getVideoInstanceCountByUserID(IGNetTangVideoSession self, long userId) {
    return self.getVideoInstanceCountByUserID(userId);
  }

  public static String SwigDirector_IGNetTangVideoSession_getVideoInstanceIndexByUserID(IGNetTangVideoSession self, long userId) {
    return self.getVideoInstanceIndexByUserID(userId);
  }

  public static long SwigDirector_IGNetTangVideoSession_getVideoInstanceMyself(IGNetTangVideoSession self) {
    return IGNetTangVideoInstance.getCPtr(self.getVideoInstanceMyself());
  }

  public static int SwigDirector_IGNetTangVideoSession_mirrorView(IGNetTangVideoSession self, long userId, boolean horizontal, boolean vertical) {
    return self.mirrorView(userId, horizontal, vertical);
  }

  public static boolean SwigDirector_IGNetTangVideoSession_notifyCameraPluggedStatus(IGNetTangVideoSession self, boolean plugged) {
    return self.notifyCameraPluggedStatus(plugged);
  }

  public static int SwigDirector_IGNetTangVideoSession_requestResolution(IGNetTangVideoSession self, long userId, long width, long height) {
    return self.requestResolution(userId, width, height);
  }

  public static int SwigDirector_IGNetTangVideoSession_resetRenderWindow(IGNetTangVideoSession self, long userId, Object renderWindow, int displayMode) {
    return self.resetRenderWindow(userId, renderWindow, displayMode);
  }

  public static int SwigDirector_IGNetTangVideoSession_setBitRateLevel(IGNetTangVideoSession self, int level) {
    return self.setBitRateLevel(level);
  }

  public static int SwigDirector_IGNetTangVideoSession_setCaptureFlashlight(IGNetTangVideoSession self, int cameraIndex, boolean enable) {
    return self.setCaptureFlashlight(cameraIndex, enable);
  }

  public static int SwigDirector_IGNetTangVideoSession_setExternalData(IGNetTangVideoSession self, long format, byte[] frame, long width, long height, long stride) {
    // The frame arrives as a byte[] together with format, width, height and stride, all passed on
    // unchanged.
    return self.setExternalData(format, frame, width, height, stride);
  }

  public static int SwigDirector_IGNetTangVideoSession_setSendRate(IGNetTangVideoSession self, long userId, long sendRate, long minSendRate, long maxSendRate) {
    return self.setSendRate(userId, sendRate, minSendRate, maxSendRate);
  }

  public static void SwigDirector_IGNetTangVideoSession_setSessionCallback(IGNetTangVideoSession self, long sinkPtr) {
    self.setSessionCallback(sinkPtr == 0L ? null : new IGNetTangBaseSessionSink(sinkPtr, false));
  }

  public static int SwigDirector_IGNetTangVideoSession_setShareResolution(IGNetTangVideoSession self, long userId, int cameraIndex, long width, long height) {
    return self.setShareResolution(userId, cameraIndex, width, height);
  }

  public static int SwigDirector_IGNetTangVideoSession_snapshot(IGNetTangVideoSession self, Object view, String snapshotPath) {
    return self.snapshot(view, snapshotPath);
  }

  public static int SwigDirector_IGNetTangVideoSession_startExternalPreview(IGNetTangVideoSession self, Object renderWindow, int displayMode) {
    return self.startExternalPreview(renderWindow, displayMode);
  }

  public static int SwigDirector_IGNetTangVideoSession_startPreview__SWIG_0(IGNetTangVideoSession self, int cameraIndex, Object renderWindow, int displayMode) {
    return self.startPreview(cameraIndex, renderWindow, displayMode);
  }

  public static int SwigDirector_IGNetTangVideoSession_startPreview__SWIG_1(IGNetTangVideoSession self, int cameraIndex, int width, int height, Object renderWindow, int displayMode) {
    return self.startPreview(cameraIndex, width, height, renderWindow, displayMode);
  }

  public static int SwigDirector_IGNetTangVideoSession_startShare(IGNetTangVideoSession self, long userId, int cameraIndex, long width, long height) {
    return self.startShare(userId, cameraIndex, width, height);
  }

  public static int SwigDirector_IGNetTangVideoSession_startView(IGNetTangVideoSession self, long userId, Object renderWindow, int displayMode) {
    return self.startView(userId, renderWindow, displayMode);
  }

  public static int SwigDirector_IGNetTangVideoSession_stopExternalPreview(IGNetTangVideoSession self) {
    return self.stopExternalPreview();
  }

  public static int SwigDirector_IGNetTangVideoSession_stopPreview(IGNetTangVideoSession self) {
    return self.stopPreview();
  }

  public static int SwigDirector_IGNetTangVideoSession_stopShare(IGNetTangVideoSession self, long userId) {
    return self.stopShare(userId);
  }

  public static int SwigDirector_IGNetTangVideoSession_stopView(IGNetTangVideoSession self, long userId) {
    return self.stopView(userId);
  }

  public static int SwigDirector_IGNetTangVideoSession_transformPreview(IGNetTangVideoSession self, int cameraIndex, int alpha, int translateX, int translateY) {
    return self.transformPreview(cameraIndex, alpha, translateX, translateY);
  }

  public static int SwigDirector_IGNetTangVideoSession_updateCameraInfo(IGNetTangVideoSession self, long cameraInfoPtr, long count) {
    // Wraps only the first CameraInfo of the native array, without ownership, or uses null for
    // address 0; count says how many records lie from there on.
    return self.updateCameraInfo(cameraInfoPtr == 0L ? null : new CameraInfo(cameraInfoPtr, false), count);
  }

  public static void SwigDirector_IGNetTangWhiteboardSessionSink_onSessionErrorHandle(IGNetTangWhiteboardSessionSink self, long errorInfoPtr) {
    self.onSessionErrorHandle(errorInfoPtr == 0L ? null : new CGNetTangSessionErrorInfo(errorInfoPtr, false));
  }

  public static void SwigDirector_IGNetTangWhiteboardSessionSink_onWhiteboardFocusChanged(IGNetTangWhiteboardSessionSink self, int whiteboardId, boolean hasFocus) {
    self.onWhiteboardFocusChanged(whiteboardId, hasFocus);
  }

  public static void SwigDirector_IGNetTangWhiteboardSessionSink_onWhiteboardPageAdded(IGNetTangWhiteboardSessionSink self, int pageIndex, int pageCount) {
    // Page-added and page-deleted events both carry the affected page index and a page count, as
    // ints.
    self.onWhiteboardPageAdded(pageIndex, pageCount);
  }

  public static void SwigDirector_IGNetTangWhiteboardSessionSink_onWhiteboardPageDeleted(IGNetTangWhiteboardSessionSink self, int pageIndex, int pageCount) {
    self.onWhiteboardPageDeleted(pageIndex, pageCount);
  }

  public static void SwigDirector_IGNetTangWhiteboardSessionSink_onWhiteboardPropertyChanged(IGNetTangWhiteboardSessionSink self, int whiteboardId, String key, long oldValuePtr, long newValuePtr) {
    self.onWhiteboardPropertyChanged(whiteboardId, key, new CGNetTangVariant(oldValuePtr, false), new CGNetTangVariant(newValuePtr, false));
  }

  public static void SwigDirector_IGNetTangWhiteboardSessionSink_onWhiteboardStarted(IGNetTangWhiteboardSessionSink self, int whiteboardId) {
    self.onWhiteboardStarted(whiteboardId);
  }

  public static void SwigDirector_IGNetTangWhiteboardSessionSink_onWhiteboardStopped(IGNetTangWhiteboardSessionSink self, int whiteboardId) {
    self.onWhiteboardStopped(whiteboardId);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_addPage(IGNetTangWhiteboardSession self, int pageIndex, int pageCount) {
    return self.addPage(pageIndex, pageCount);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_clearScreen(IGNetTangWhiteboardSession self, int pageIndex, long userId) {
    return self.clearScreen(pageIndex, userId);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_create__SWIG_0(IGNetTangWhiteboardSession self, int type, int width, int height) {
    // Of the two create overloads, _SWIG_1 adds an associate id and a magic number after the type,
    // width and height.
    return self.create(type, width, height);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_create__SWIG_1(IGNetTangWhiteboardSession self, int type, int width, int height, long associateId, long magicNumber) {
    return self.create(type, width, height, associateId, magicNumber);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_deletePage(IGNetTangWhiteboardSession self, int pageIndex) {
    return self.deletePage(pageIndex);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_enableVideoAnnotation(IGNetTangWhiteboardSession self, long userId, boolean enable) {
    return self.enableVideoAnnotation(userId, enable);
  }

  public static long SwigDirector_IGNetTangWhiteboardSession_getAssociateMagicNumber(IGNetTangWhiteboardSession self) {
    return self.getAssociateMagicNumber();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_getColor(IGNetTangWhiteboardSession self) {
    return self.getColor();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_getFocusPageIndex(IGNetTangWhiteboardSession self) {
    return self.getFocusPageIndex();
  }

  public static long SwigDirector_IGNetTangWhiteboardSession_getPageCount(IGNetTangWhiteboardSession self) {
    return self.getPageCount();
  }

  public static void SwigDirector_IGNetTangWhiteboardSession_getPageSize(IGNetTangWhiteboardSession self, long widthPtr, long heightPtr) {
    // Width and height are result slots. Both native variants are wrapped without ownership, so
    // values the Java implementation stores through them land in the caller's memory.
    self.getPageSize(new CGNetTangVariant(widthPtr, false), new CGNetTangVariant(heightPtr, false));
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_getPropertyValue(IGNetTangWhiteboardSession self, String name, long valuePtr) {
    return self.getPropertyValue(name, new CGNetTangVariant(valuePtr, false));
  }

  public static long SwigDirector_IGNetTangWhiteboardSession_getScrollPosX(IGNetTangWhiteboardSession self) {
    return self.getScrollPosX();
  }

  public static long SwigDirector_IGNetTangWhiteboardSession_getScrollPosY(IGNetTangWhiteboardSession self) {
    return self.getScrollPosY();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_getSessionID(IGNetTangWhiteboardSession self) {
    return self.getSessionID();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_getSessionType(IGNetTangWhiteboardSession self) {
    return self.getSessionType().swigValue();
  }

  public static long SwigDirector_IGNetTangWhiteboardSession_getType(IGNetTangWhiteboardSession self) {
    return self.getType();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_getZoom(IGNetTangWhiteboardSession self) {
    return self.getZoom();
  }

  public static boolean SwigDirector_IGNetTangWhiteboardSession_hasFocus(IGNetTangWhiteboardSession self) {
    return self.hasFocus();
  }

  public static boolean SwigDirector_IGNetTangWhiteboardSession_isCreated(IGNetTangWhiteboardSession self) {
    return self.isCreated();
  }

  public static boolean SwigDirector_IGNetTangWhiteboardSession_pageHaveFigure(IGNetTangWhiteboardSession self, int pageIndex) {
    return self.pageHaveFigure(pageIndex);
  }

  public static void SwigDirector_IGNetTangWhiteboardSession_scroll(IGNetTangWhiteboardSession self, long posX, long posY) {
    self.scroll(posX, posY);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_setColor(IGNetTangWhiteboardSession self, long color, long alpha) {
    return self.setColor(color, alpha);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_setFocus(IGNetTangWhiteboardSession self) {
    return self.setFocus();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_setImageResFolder(IGNetTangWhiteboardSession self, String folder) {
    return self.setImageResFolder(folder);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_setLineCap(IGNetTangWhiteboardSession self, long startCap, long endCap) {
    return self.setLineCap(startCap, endCap);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_setLineStyle(IGNetTangWhiteboardSession self, long lineWidth, long lineStyle) {
    return self.setLineStyle(lineWidth, lineStyle);
  }

  public static void SwigDirector_IGNetTangWhiteboardSession_setSessionCallback(IGNetTangWhiteboardSession self, long sinkPtr) {
    self.setSessionCallback(sinkPtr == 0L ? null : new IGNetTangBaseSessionSink(sinkPtr, false));
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_setToolType(IGNetTangWhiteboardSession self, long toolType) {
    return self.setToolType(toolType);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_showView(IGNetTangWhiteboardSession self, Object view) {
    return self.showView(view);
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_stopView(IGNetTangWhiteboardSession self) {
    return self.stopView();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_turnToPage(IGNetTangWhiteboardSession self, int pageIndex) {
    return self.turnToPage(pageIndex);
  }

  public static void SwigDirector_IGNetTangWhiteboardSession_update(IGNetTangWhiteboardSession self) {
    self.update();
  }

  public static int SwigDirector_IGNetTangWhiteboardSession_zoom(IGNetTangWhiteboardSession self, int zoomLevel) {
    return self.zoom(zoomLevel);
  }

  /**
   * Frees a native desktop session. Wrappers built in the upcalls above do not own their session,
   * so this is meant for the session's owner and must run once.
   */
  public final static native void delete_IGNetTangDesktopSession(long cPtr);

  public final static native void delete_IGNetTangVideoSession(long cPtr);

  /**
   * Base-session entry points work on any session type once its address has been converted with
   * the matching SWIGUpcast. getSessionType returns the int value that
   * GNetTangSessionType.swigToEnum turns into the enum.
   */
  public final static native int IGNetTangBaseSession_getSessionID(long cPtr, IGNetTangBaseSession self);
  public final static native int IGNetTangBaseSession_getSessionType(long cPtr, IGNetTangBaseSession self);
  /**
   * Installs the sink, given as address plus wrapper, that receives this session's events. The
   * base sink's only callback here is onSessionErrorHandle.
   */
  public final static native void IGNetTangBaseSession_setSessionCallback(long cPtr, IGNetTangBaseSession self, long sinkPtr, IGNetTangBaseSessionSink sink);
  public final static native long IGNetTangBaseSession_SWIGUpcast(long cPtr);

  public final static native void delete_IGNetTangBaseSession(long cPtr);

  /**
   * Calls the native onSessionErrorHandle with an error record passed as address plus wrapper.
   */
  public final static native void IGNetTangBaseSessionSink_onSessionErrorHandle(long cPtr, IGNetTangBaseSessionSink self, long errorInfoPtr, CGNetTangSessionErrorInfo errorInfo);
  public final static native void delete_IGNetTangBaseSessionSink(long cPtr);

  /**
   * Desktop-session entry points. View arguments are plain Objects handed to native code as JNI
   * object references.
   */
  public final static native int IGNetTangDesktopSession_setCustomizedAnnotationView(long cPtr, IGNetTangDesktopSession self, Object annotationView);
  public final static native int IGNetTangDesktopSession_startPreviewOnBox(long cPtr, IGNetTangDesktopSession self, Object view);
  public final static native int IGNetTangDesktopSession_stopPreviewOnBox(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_startShareOnBox(long cPtr, IGNetTangDesktopSession self, Object view, String name, int width, int height);
  public final static native int IGNetTangDesktopSession_startView(long cPtr, IGNetTangDesktopSession self, Object view);
  /**
   * The shared desktop's width and height come back as long, so unsigned sizes stay non-negative.
   */
  public final static native long IGNetTangDesktopSession_getShareDesktopWidth(long cPtr, IGNetTangDesktopSession self);
  public final static native long IGNetTangDesktopSession_getShareDesktopHeight(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_stopView(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_startShare(long cPtr, IGNetTangDesktopSession self, Object firstArg, Object secondArg, Object thirdArg);
  public final static native int IGNetTangDesktopSession_stopShare(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_startAnnotation(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_stopAnnotation(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_showAnnotation(long cPtr, IGNetTangDesktopSession self, Object view);
  /**
   * scroll and zoomView return nothing, so their effect can only be read back through
   * getScrollPosX, getScrollPosY and getZoom.
   */
  public final static native void IGNetTangDesktopSession_scroll(long cPtr, IGNetTangDesktopSession self, int posX, int posY);
  public final static native double IGNetTangDesktopSession_getZoom(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_getScrollPosX(long cPtr, IGNetTangDesktopSession self);
  public final static native int IGNetTangDesktopSession_getScrollPosY(long cPtr, IGNetTangDesktopSession self);
  /**
   * The zoom factor is a double and the offset is two ints; getZoom returns a double as well.
   */
  public final static native void IGNetTangDesktopSession_zoomView(long cPtr, IGNetTangDesktopSession self, double zoomFactor, int offsetX, int offsetY);
  public final static native int IGNetTangDesktopSession_setWaterMarkStatus(long cPtr, IGNetTangDesktopSession self, boolean display);
  /**
   * Watermark settings take text and size, a color as long, and alpha, angle and spacing as
   * floats. setWaterMarkStatus separately turns the display on or off.
   */
  public final static native int IGNetTangDesktopSession_setWaterMarkParams(long cPtr, IGNetTangDesktopSession self, String text, float textSize, long color, float alpha, float angle, float spacing);
  public final static native long IGNetTangDesktopSession_getSharerUserID(long cPtr, IGNetTangDesktopSession self);
  public final static native long IGNetTangDesktopSession_getAnnotationSession(long cPtr, IGNetTangDesktopSession self);
  public final static native long IGNetTangDesktopSession_SWIGUpcast(long cPtr);
  public final static native long new_IGNetTangDesktopSession();

  /**
   * Manage a native array of CameraInfo records. new_CameraInfoArray(count) allocates count slots
   * and returns the address, getitem and setitem read or write one slot by int index, cast returns
   * the first-element address that updateCameraInfo takes, and frompointer wraps an existing
   * first-element address. Indices should stay below the allocated count, for example 0 to 3 for
   * count 4.
   */
  public final static native long CameraInfoArray_cast(long cPtr, CameraInfoArray self);
  public final static native long CameraInfoArray_frompointer(long cameraInfoPtr, CameraInfo cameraInfo);
  public final static native long CameraInfoArray_getitem(long cPtr, CameraInfoArray self, int index);
  /**
   * Writes value, given as address plus wrapper, into the slot at index.
   */
  public final static native void CameraInfoArray_setitem(long cPtr, CameraInfoArray self, int index, long valuePtr, CameraInfo value);
  public final static native long new_CameraInfoArray(int count);
  public final static native void delete_CameraInfoArray(long cPtr);

  /**
   * sDeviceId is a string field copied in each direction. nStatus is a long, so unsigned values
   * stay non-negative.
   */
  public final static native void CameraInfo_sDeviceId_set(long cPtr, CameraInfo self, String value);
  public final static native String CameraInfo_sDeviceId_get(long cPtr, CameraInfo self);
  public final static native void CameraInfo_nStatus_set(long cPtr, CameraInfo self, long value);
  public final static native long CameraInfo_nStatus_get(long cPtr, CameraInfo self);
  public final static native long new_CameraInfo();
  public final static native void delete_CameraInfo(long cPtr);

  public final static native void delete_IGNetTangWhiteboardSession(long cPtr);

  /**
   * Whiteboard-session entry points. Page indices and counts are ints here, while scroll
   * positions, type, magic number, color and line settings are long.
   */
  public final static native int IGNetTangWhiteboardSession_addPage(long cPtr, IGNetTangWhiteboardSession self, int pageIndex, int pageCount);
  public final static native int IGNetTangWhiteboardSession_clearScreen(long cPtr, IGNetTangWhiteboardSession self, int pageIndex, long userId);
  public final static native int IGNetTangWhiteboardSession_create__SWIG_0(long cPtr, IGNetTangWhiteboardSession self, int type, int width, int height);
  public final static native int IGNetTangWhiteboardSession_create__SWIG_1(long cPtr, IGNetTangWhiteboardSession self, int type, int width, int height, long associateId, long magicNumber);
  public final static native int IGNetTangWhiteboardSession_deletePage(long cPtr, IGNetTangWhiteboardSession self, int pageIndex);
  public final static native int IGNetTangWhiteboardSession_enableVideoAnnotation(long cPtr, IGNetTangWhiteboardSession self, long userId, boolean enable);
  public final static native long IGNetTangWhiteboardSession_getAssociateMagicNumber(long cPtr, IGNetTangWhiteboardSession self);
  public final static native int IGNetTangWhiteboardSession_getColor(long cPtr, IGNetTangWhiteboardSession self);
  public final static native int IGNetTangWhiteboardSession_getFocusPageIndex(long cPtr, IGNetTangWhiteboardSession self);
  /**
   * getPageCount returns a long even though addPage and deletePage take int page values.
   */
  public final static native long IGNetTangWhiteboardSession_getPageCount(long cPtr, IGNetTangWhiteboardSession self);
  /**
   * Takes two caller-owned variants, each as address plus wrapper, as the result slots for width
   * and height.
   */
  public final static native void IGNetTangWhiteboardSession_getPageSize(long cPtr, IGNetTangWhiteboardSession self, long widthPtr, CGNetTangVariant width, long heightPtr, CGNetTangVariant height);
  public final static native long IGNetTangWhiteboardSession_getScrollPosX(long cPtr, IGNetTangWhiteboardSession self);
  public final static native long IGNetTangWhiteboardSession_getScrollPosY(long cPtr, IGNetTangWhiteboardSession self);
  public final static native long IGNetTangWhiteboardSession_getType(long cPtr, IGNetTangWhiteboardSession self);
  public final static native int IGNetTangWhiteboardSession_getZoom(long cPtr, IGNetTangWhiteboardSession self);
  public final static native boolean IGNetTangWhiteboardSession_hasFocus(long cPtr, IGNetTangWhiteboardSession self);
  public final static native boolean IGNetTangWhiteboardSession_isCreated(long cPtr, IGNetTangWhiteboardSession self);
  public final static native boolean IGNetTangWhiteboardSession_pageHaveFigure(long cPtr, IGNetTangWhiteboardSession self, int pageIndex);
  public final static native void IGNetTangWhiteboardSession_scroll(long cPtr, IGNetTangWhiteboardSession self, long posX, long posY);
  /**
   * Both color and alpha go as long.
   */
  public final static native int IGNetTangWhiteboardSession_setColor(long cPtr, IGNetTangWhiteboardSession self, long color, long alpha);
  public final static native int IGNetTangWhiteboardSession_setFocus(long cPtr, IGNetTangWhiteboardSession self);
  public final static native int IGNetTangWhiteboardSession_setImageResFolder(long cPtr, IGNetTangWhiteboardSession self, String folder);
  public final static native int IGNetTangWhiteboardSession_setLineCap(long cPtr, IGNetTangWhiteboardSession self, long startCap, long endCap);
  public final static native int IGNetTangWhiteboardSession_setLineStyle(long cPtr, IGNetTangWhiteboardSession self, long lineWidth, long lineStyle);
  public final static native int IGNetTangWhiteboardSession_setToolType(long cPtr, IGNetTangWhiteboardSession self, long toolType);
  public final static native int IGNetTangWhiteboardSession_showView(long cPtr, IGNetTangWhiteboardSession self, Object view);
  public final static native int IGNetTangWhiteboardSession_stopView(long cPtr, IGNetTangWhiteboardSession self);
  public final static native int IGNetTangWhiteboardSession_turnToPage(long cPtr, IGNetTangWhiteboardSession self, int pageIndex);
  public final static native void IGNetTangWhiteboardSession_update(long cPtr, IGNetTangWhiteboardSession self);
  public final static native int IGNetTangWhiteboardSession_zoom(long cPtr, IGNetTangWhiteboardSession self, int zoomLevel);
  public final static native long IGNetTangWhiteboardSession_SWIGUpcast(long cPtr);
  public final static native void IGNetTangWhiteboardSession_director_connect(IGNetTangWhiteboardSession obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangWhiteboardSession_change_ownership(IGNetTangWhiteboardSession obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangWhiteboardSession();

  /**
   * Whiteboard-sink entry points call the native base behaviour of each event. Native events reach
   * Java through the SwigDirector_IGNetTangWhiteboardSessionSink_ upcalls.
   */
  public final static native void IGNetTangWhiteboardSessionSink_onWhiteboardFocusChanged(long cPtr, IGNetTangWhiteboardSessionSink self, int whiteboardId, boolean hasFocus);
  public final static native void IGNetTangWhiteboardSessionSink_onWhiteboardPageAdded(long cPtr, IGNetTangWhiteboardSessionSink self, int pageIndex, int pageCount);
  public final static native void IGNetTangWhiteboardSessionSink_onWhiteboardPageDeleted(long cPtr, IGNetTangWhiteboardSessionSink self, int pageIndex, int pageCount);
  public final static native void IGNetTangWhiteboardSessionSink_onWhiteboardPropertyChanged(long cPtr, IGNetTangWhiteboardSessionSink self, int whiteboardId, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue);
  public final static native void IGNetTangWhiteboardSessionSink_onWhiteboardStarted(long cPtr, IGNetTangWhiteboardSessionSink self, int whiteboardId);
  public final static native void IGNetTangWhiteboardSessionSink_onWhiteboardStopped(long cPtr, IGNetTangWhiteboardSessionSink self, int whiteboardId);
  public final static native long IGNetTangWhiteboardSessionSink_SWIGUpcast(long cPtr);
  public final static native void IGNetTangWhiteboardSessionSink_director_connect(IGNetTangWhiteboardSessionSink obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangWhiteboardSessionSink_change_ownership(IGNetTangWhiteboardSessionSink obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangWhiteboardSessionSink();
  public final static native void delete_IGNetTangWhiteboardSessionSink(long cPtr);

  public final static native void delete_IGNetTangDocShareSession(long cPtr);

  /**
   * Document-sharing entry points. The annotation session comes back as an address, and page and
   * position arguments mix int and long as declared.
   */
  public final static native long IGNetTangDocShareSession_getAnnotationSession(long cPtr, IGNetTangDocShareSession self);
  public final static native String IGNetTangDocShareSession_getDocName(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_getFocusPageIndex(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_getRecivedPageCount(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_getTotalPageCount(long cPtr, IGNetTangDocShareSession self);
  public final static native boolean IGNetTangDocShareSession_hasFocus(long cPtr, IGNetTangDocShareSession self);
  /**
   * The page index is a long here, while turnToPage and getFocusPageIndex use int.
   */
  public final static native boolean IGNetTangDocShareSession_pageAvailable(long cPtr, IGNetTangDocShareSession self, long pageIndex);
  public final static native int IGNetTangDocShareSession_scroll(long cPtr, IGNetTangDocShareSession self, long posX, long posY);
  public final static native int IGNetTangDocShareSession_setFocus(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_setSynchronization(long cPtr, IGNetTangDocShareSession self, boolean syncMode);
  public final static native int IGNetTangDocShareSession_startAnnotation(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_startShare(long cPtr, IGNetTangDocShareSession self, String fileName);
  public final static native int IGNetTangDocShareSession_startView(long cPtr, IGNetTangDocShareSession self, Object view);
  public final static native int IGNetTangDocShareSession_stopAnnotation(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_stopShare(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_stopView(long cPtr, IGNetTangDocShareSession self);
  public final static native int IGNetTangDocShareSession_turnToPage(long cPtr, IGNetTangDocShareSession self, int pageIndex);
  public final static native int IGNetTangDocShareSession_zoom(long cPtr, IGNetTangDocShareSession self, int zoomLevel, int centerX, int centerY);
  public final static native long IGNetTangDocShareSession_SWIGUpcast(long cPtr);
  public final static native void IGNetTangDocShareSession_director_connect(IGNetTangDocShareSession obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangDocShareSession_change_ownership(IGNetTangDocShareSession obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangDocShareSession();

  /**
   * In this native entry point the annotation session is typed as IGNetTangBaseSession, while the
   * matching upcall wraps an incoming session as IGNetTangWhiteboardSession.
   */
  public final static native void IGNetTangDocShareSessionSink_onAnnotationStarted(long cPtr, IGNetTangDocShareSessionSink self, int sessionType, long sessionPtr, IGNetTangBaseSession session);
  public final static native void IGNetTangDocShareSessionSink_onAnnotationStopped(long cPtr, IGNetTangDocShareSessionSink self, int sessionType);
  public final static native void IGNetTangDocShareSessionSink_onDocPropertyChanged(long cPtr, IGNetTangDocShareSessionSink self, int docId, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue);
  public final static native void IGNetTangDocShareSessionSink_onFocusChanged(long cPtr, IGNetTangDocShareSessionSink self, int docId, boolean hasFocus);
  public final static native void IGNetTangDocShareSessionSink_onPageDataReady(long cPtr, IGNetTangDocShareSessionSink self, int docId, long pageId, long pageCount, long imageSize);
  public final static native void IGNetTangDocShareSessionSink_onSharePrepared(long cPtr, IGNetTangDocShareSessionSink self, int docId, long pageCount);
  public final static native void IGNetTangDocShareSessionSink_onShareStarted(long cPtr, IGNetTangDocShareSessionSink self, int docId);
  public final static native void IGNetTangDocShareSessionSink_onShareStopped(long cPtr, IGNetTangDocShareSessionSink self, int docId);
  public final static native long IGNetTangDocShareSessionSink_SWIGUpcast(long cPtr);
  public final static native void IGNetTangDocShareSessionSink_director_connect(IGNetTangDocShareSessionSink obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangDocShareSessionSink_change_ownership(IGNetTangDocShareSessionSink obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangDocShareSessionSink();
  public final static native void delete_IGNetTangDocShareSessionSink(long cPtr);

  /**
   * Returns the address of the service object that the rest of the API is reached from. Nothing is
   * created on the Java side; the caller wraps the address as an IGNetTangService, which in turn
   * creates conferences.
   */
  public final static native long getGNetTangService();

  /**
   * Of the two startPreview overloads, _SWIG_1 adds an int capture width and height before the
   * render window and display mode.
   */
  public final static native int IGNetTangVideoSession_startPreview__SWIG_0(long cPtr, IGNetTangVideoSession self, int cameraIndex, Object renderWindow, int displayMode);
  public final static native int IGNetTangVideoSession_startPreview__SWIG_1(long cPtr, IGNetTangVideoSession self, int cameraIndex, int width, int height, Object renderWindow, int displayMode);
  /**
   * StopPreview, which takes a camera index, and stopPreview, which takes none, are separate
   * native functions whose names differ only in case.
   */
  public final static native int IGNetTangVideoSession_StopPreview(long cPtr, IGNetTangVideoSession self, int cameraIndex);
  public final static native int IGNetTangVideoSession_stopPreview(long cPtr, IGNetTangVideoSession self);
  /**
   * startView and stopView address remote video by user id, a long.
   */
  public final static native int IGNetTangVideoSession_startView(long cPtr, IGNetTangVideoSession self, long userId, Object renderWindow, int displayMode);
  public final static native int IGNetTangVideoSession_stopView(long cPtr, IGNetTangVideoSession self, long userId);
  /**
   * startShare and setShareResolution take a user id, camera index, width and height. The
   * capitalized SetShareResolution takes no user id.
   */
  public final static native int IGNetTangVideoSession_startShare(long cPtr, IGNetTangVideoSession self, long userId, int cameraIndex, long width, long height);
  public final static native int IGNetTangVideoSession_stopShare(long cPtr, IGNetTangVideoSession self, long userId);
  public final static native int IGNetTangVideoSession_setShareResolution(long cPtr, IGNetTangVideoSession self, long userId, int cameraIndex, long width, long height);
  public final static native int IGNetTangVideoSession_changeShareCamera(long cPtr, IGNetTangVideoSession self, long userId, int cameraIndex);
  public final static native int IGNetTangVideoSession_changeCameraOrientation(long cPtr, IGNetTangVideoSession self, int orientation);
  public final static native int IGNetTangVideoSession_resetRenderWindow(long cPtr, IGNetTangVideoSession self, long userId, Object renderWindow, int displayMode);
  public final static native int IGNetTangVideoSession_getBitRateLevelCnt(long cPtr, IGNetTangVideoSession self);
  public final static native int IGNetTangVideoSession_setBitRateLevel(long cPtr, IGNetTangVideoSession self, int level);
  public final static native int IGNetTangVideoSession_assignVideoToRecStart(long cPtr, IGNetTangVideoSession self, String videoInfo);
  public final static native int IGNetTangVideoSession_assignVideoToRecStop(long cPtr, IGNetTangVideoSession self, String videoInfo);
  /**
   * Passes the first CameraInfo of an array plus a count; such an array can be built with the
   * CameraInfoArray entry points and cast to a first-element address.
   */
  public final static native int IGNetTangVideoSession_updateCameraInfo(long cPtr, IGNetTangVideoSession self, long cameraInfoPtr, CameraInfo cameraInfo, long count);
  public final static native int IGNetTangVideoSession_getCameraName(long cPtr, IGNetTangVideoSession self, int cameraIndex, String name);
  /**
   * Instance queries return counts and ids as long and instances as addresses, 0 meaning none.
   * getVideoInstanceIndexByUserID returns a String rather than a number.
   */
  public final static native long IGNetTangVideoSession_getVideoInstanceCount(long cPtr, IGNetTangVideoSession self);
  public final static native long IGNetTangVideoSession_getVideoInstanceCountByUserID(long cPtr, IGNetTangVideoSession self, long userId);
  public final static native String IGNetTangVideoSession_getVideoInstanceIndexByUserID(long cPtr, IGNetTangVideoSession self, long userId);
  public final static native long IGNetTangVideoSession_getVideoInstanceByIndex(long cPtr, IGNetTangVideoSession self, long index);
  public final static native long IGNetTangVideoSession_getVideoInstanceByUserID(long cPtr, IGNetTangVideoSession self, long userId);
  public final static native long IGNetTangVideoSession_getVideoInstanceMyself(long cPtr, IGNetTangVideoSession self);
  public final static native int IGNetTangVideoSession_ResetRenderWindowLocal(long cPtr, IGNetTangVideoSession self, int cameraIndex, Object renderWindow, int displayMode);
  public final static native int IGNetTangVideoSession_ResetRenderWindowRemote(long cPtr, IGNetTangVideoSession self, long userId, Object renderWindow, int displayMode);
  public final static native int IGNetTangVideoSession_requestResolution(long cPtr, IGNetTangVideoSession self, long userId, long width, long height);
  public final static native int IGNetTangVideoSession_setSendRate(long cPtr, IGNetTangVideoSession self, long userId, long sendRate, long minSendRate, long maxSendRate);
  public final static native int IGNetTangVideoSession_mirrorView(long cPtr, IGNetTangVideoSession self, long userId, boolean horizontal, boolean vertical);
  public final static native int IGNetTangVideoSession_setCaptureFlashlight(long cPtr, IGNetTangVideoSession self, int cameraIndex, boolean enable);
  public final static native boolean IGNetTangVideoSession_EnablePreColorEnhancement(long cPtr, IGNetTangVideoSession self, int cameraIndex, boolean enable);
  public final static native boolean IGNetTangVideoSession_EnablePreContrastEnhancement(long cPtr, IGNetTangVideoSession self, int cameraIndex, boolean enable);
  public final static native boolean IGNetTangVideoSession_GetEnablePreColorEnhancementState(long cPtr, IGNetTangVideoSession self, int cameraIndex);
  public final static native boolean IGNetTangVideoSession_GetEnablePreContrastEnhancementState(long cPtr, IGNetTangVideoSession self, int cameraIndex);
  public final static native int IGNetTangVideoSession_SetShareResolution(long cPtr, IGNetTangVideoSession self, int cameraIndex, long width, long height);
  public final static native int IGNetTangVideoSession_StopShare(long cPtr, IGNetTangVideoSession self, long userId, int cameraIndex);
  public final static native int IGNetTangVideoSession_ChangeShareCamera(long cPtr, IGNetTangVideoSession self, int cameraIndex, int screenIndex);
  public final static native int IGNetTangVideoSession_ChangeCameraOrientation(long cPtr, IGNetTangVideoSession self, int cameraIndex, int orientation);
  public final static native long IGNetTangVideoSession_getCameraCount(long cPtr, IGNetTangVideoSession self);
  public final static native String IGNetTangVideoSession_GetCameraName(long cPtr, IGNetTangVideoSession self, int cameraIndex);
  public final static native int IGNetTangVideoSession_snapshot(long cPtr, IGNetTangVideoSession self, Object view, String snapshotPath);
  public final static native int IGNetTangVideoSession_transformPreview(long cPtr, IGNetTangVideoSession self, int cameraIndex, int alpha, int translateX, int translateY);
  public final static native boolean IGNetTangVideoSession_notifyCameraPluggedStatus(long cPtr, IGNetTangVideoSession self, boolean plugged);
  public final static native int IGNetTangVideoSession_startExternalPreview(long cPtr, IGNetTangVideoSession self, Object renderWindow, int displayMode);
  /**
   * frame is a byte[] handed to native code as a JNI array, together with format, width, height
   * and stride as long.
   */
  public final static native int IGNetTangVideoSession_setExternalData(long cPtr, IGNetTangVideoSession self, long format, byte[] frame, long width, long height, long stride);
  public final static native int IGNetTangVideoSession_stopExternalPreview(long cPtr, IGNetTangVideoSession self);
  public final static native long IGNetTangVideoSession_SWIGUpcast(long cPtr);
  public final static native void IGNetTangVideoSession_director_connect(IGNetTangVideoSession obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangVideoSession_change_ownership(IGNetTangVideoSession obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangVideoSession();

  public final static native long new_IGNetTangLogger();
  public final static native void delete_IGNetTangLogger(long cPtr);

  /**
   * Manage a native array of ids. new_intArray(count) allocates and returns the address, getitem
   * and setitem move one element as a long by int index, cast gives the first-element address that
   * hangUp, muteUser and unMuteUser take, and frompointer wraps an existing address. For ids 7 and
   * 9: allocate with count 2, set index 0 to 7 and index 1 to 9, cast, and pass the result with
   * count 2.
   */
  public final static native void delete_intArray(long cPtr);
  public final static native long new_intArray(int count);
  public final static native long intArray_getitem(long cPtr, intArray self, int index);
  public final static native void intArray_setitem(long cPtr, intArray self, int index, long value);
  public final static native long intArray_cast(long cPtr, intArray self);
  public final static native long intArray_frompointer(long pointer);

  /**
   * Manage a native array of PhoneCallNum records the same way as intArray, except that setitem
   * takes each record as address plus wrapper. cast yields the first-element address that call
   * expects.
   */
  public final static native void delete_phoneCallNumArray(long cPtr);
  public final static native long new_phoneCallNumArray(int count);
  public final static native long phoneCallNumArray_getitem(long cPtr, phoneCallNumArray self, int index);
  public final static native void phoneCallNumArray_setitem(long cPtr, phoneCallNumArray self, int index, long valuePtr, PhoneCallNum value);
  public final static native long phoneCallNumArray_cast(long cPtr, phoneCallNumArray self);
  public final static native long phoneCallNumArray_frompointer(long phoneCallNumPtr, PhoneCallNum phoneCallNum);

  /**
   * PhoneCallNum fields: nUserID is a long so it stays unsigned, and the phone number and user
   * name are strings copied in each direction.
   */
  public final static native void PhoneCallNum_nUserID_set(long cPtr, PhoneCallNum self, long value);
  public final static native long PhoneCallNum_nUserID_get(long cPtr, PhoneCallNum self);
  public final static native void PhoneCallNum_sPhoneNum_set(long cPtr, PhoneCallNum self, String value);
  public final static native String PhoneCallNum_sPhoneNum_get(long cPtr, PhoneCallNum self);
  public final static native void PhoneCallNum_sUserName_set(long cPtr, PhoneCallNum self, String value);
  public final static native String PhoneCallNum_sUserName_get(long cPtr, PhoneCallNum self);
  public final static native long new_PhoneCallNum();
  public final static native void delete_PhoneCallNum(long cPtr);

  public final static native void delete_IGNetTangVideoInstance(long cPtr);

  /**
   * Video-instance entry points return the property as a native address and the user and group ids
   * as long.
   */
  public final static native long IGNetTangVideoInstance_getProperty(long cPtr, IGNetTangVideoInstance self, String propertyName);
  public final static native long IGNetTangVideoInstance_getVideoUserID(long cPtr, IGNetTangVideoInstance self);
  public final static native long IGNetTangVideoInstance_getVideoGroupID(long cPtr, IGNetTangVideoInstance self);
  public final static native void IGNetTangVideoInstance_director_connect(IGNetTangVideoInstance obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangVideoInstance_change_ownership(IGNetTangVideoInstance obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangVideoInstance();
  public final static native void delete_IGNetTangAudioSessionSink(long cPtr);

  /**
   * Audio-sink entry points: property changes pass old and new values as variant address plus
   * wrapper, as the other sinks do.
   */
  public final static native void IGNetTangAudioSessionSink_onAudioSessionPropertyChanged(long cPtr, IGNetTangAudioSessionSink self, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue);
  public final static native void IGNetTangAudioSessionSink_director_connect(IGNetTangAudioSessionSink obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangAudioSessionSink_change_ownership(IGNetTangAudioSessionSink obj, long cptr, boolean take_or_release);
  public final static native long IGNetTangAudioSessionSink_SWIGUpcast(long cPtr);
  public final static native long new_IGNetTangAudioSessionSink();
  public final static native void delete_IGNetTangVideoSessionSink(long cPtr);

  /**
   * Video-sink entry points pass instances as address plus wrapper and property values as
   * variants.
   */
  public final static native void IGNetTangVideoSessionSink_onVideoPropertyChanged(long cPtr, IGNetTangVideoSessionSink self, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue);
  public final static native void IGNetTangVideoSessionSink_onVideoInstanceAdded(long cPtr, IGNetTangVideoSessionSink self, long instancePtr, IGNetTangVideoInstance instance);
  public final static native void IGNetTangVideoSessionSink_onVideoInstanceRemoved(long cPtr, IGNetTangVideoSessionSink self, long instancePtr, IGNetTangVideoInstance instance);
  public final static native void IGNetTangVideoSessionSink_onVideoInstancePropertyChanged(long cPtr, IGNetTangVideoSessionSink self, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue, long instancePtr, IGNetTangVideoInstance instance);
  public final static native long IGNetTangVideoSessionSink_SWIGUpcast(long cPtr);
  public final static native void IGNetTangVideoSessionSink_director_connect(IGNetTangVideoSessionSink obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangVideoSessionSink_change_ownership(IGNetTangVideoSessionSink obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangVideoSessionSink();

  /**
   * Director hooks for audio sessions, which let a Java IGNetTangAudioSession receive native calls
   * through the SwigDirector_IGNetTangAudioSession_ upcalls.
   */
  public final static native void IGNetTangAudioSession_director_connect(IGNetTangAudioSession obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangAudioSession_change_ownership(IGNetTangAudioSession obj, long cptr, boolean take_or_release);
  public final static native void IGNetTangChatSessionSink_onChatMessageReceived(long cPtr, IGNetTangChatSessionSink self, long messagePtr, IGNetTangChatMessage message);
  public final static native void IGNetTangChatSessionSink_onChatPropertyChanged(long cPtr, IGNetTangChatSessionSink self, String key, long oldValuePtr, CGNetTangVariant oldValue, long newValuePtr, CGNetTangVariant newValue);
  public final static native long IGNetTangChatSessionSink_SWIGUpcast(long cPtr);
  public final static native void IGNetTangChatSessionSink_director_connect(IGNetTangChatSessionSink obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangChatSessionSink_change_ownership(IGNetTangChatSessionSink obj, long cptr, boolean take_or_release);
  public final static native long new_IGNetTangChatSessionSink();
  public final static native void delete_IGNetTangChatSessionSink(long cPtr);

  public final static native void IGNetTangDesktopSession_director_connect(IGNetTangDesktopSession obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGNetTangDesktopSession_change_ownership(IGNetTangDesktopSession obj, long cptr, boolean take_or_release);

  /**
   * Result-code values are read from the native library at runtime rather than written into Java,
   * so each call crosses JNI. A caller comparing many results can read a value once and reuse it.
   */
  public final static native int S_FALSE_get();

  public final static native int S_OK_get();

  public final static native int S_SUCCEED_get();

  /**
   * Client-type and user-type values, each fetched from native code on every call.
   */
  public final static native int TANGCLIENTTYPE_PC_get();

  public final static native int TANGCLIENTTYPE_MOBILE_get();

  public final static native int TANGCLIENTTYPE_PUREPHONE_get();

  public final static native int TANGUSERTYPE_DATAUSER_get();

  public final static native int TANGUSERTYPE_PHONEUSER_get();

  /**
   * User-role values. TNAGUSERROLE_NONE_get keeps its own spelling, which differs from the
   * TANGUSERROLE_ prefix of the others, so a search by that prefix does not find it.
   */
  public final static native int TNAGUSERROLE_NONE_get();

  public final static native int TANGUSERROLE_HOST_get();

  public final static native int TANGUSERROLE_PRESENTERHOST_get();

  public final static native int TANGUSERROLE_PRESENTER_get();

  public final static native int TANGUSERROLE_GUEST_get();

  /**
   * Audio-status values for VoIP and phone users. They return int, while
   * IGNetTangUser_getAudioStatus returns long, so a comparison widens the int.
   */
  public final static native int TANGUSERAUDIOSTATUS_VOIPUNMUTE_get();

  public final static native int TANGUSERAUDIOSTATUS_VOIPMUTEBYSELF_get();

  public final static native int TANGUSERAUDIOSTATUS_VOIPMUTEBYHOST_get();

  public final static native int TANGUSERAUDIOSTATUS_NONE_get();

  public final static native int TANGUSERAUDIOSTATUS_PSTNCORRIDOR_get();

  public final static native int TANGUSERAUDIOSTATUS_PSTNUNMUTE_get();

  public final static native int TANGUSERAUDIOSTATUS_PSTNMUTEBYSELF_get();

  public final static native int TANGUSERAUDIOSTATUS_PSTNMUTEBYHOST_get();

  public final static native int TANGUSERAUDIOSTATUS_PSTNCALLING_get();

  /**
   * Error-code values: a base code for each area (conference, audio, chat, desktop, document,
   * whiteboard and video) plus specific conference failures. Only the names and the runtime values
   * are available in Java.
   */
  public final static native int TANGSDKERROR__BASEERROR_get();

  public final static native int TANGSDKERROR_COMMONERROR_MAXINDEX_get();

  public final static native int TANGSDKERROR_COMMON_CHANNELAUTH_FAILED_get();

  public final static native int TANGSDKERROR_CONF_BASEERROR_get();

  public final static native int TANGSDKERROR_AUDIO_BASEERROR_get();

  public final static native int TANGSDKERROR_CHAT_BASEERROR_get();

  public final static native int TANGSDKERROR_DESKTOP_BASEERROR_get();

  public final static native int TANGSDKERROR_DOC_BASEERROR_get();

  public final static native int TANGSDKERROR_WB_BASEERROR_get();

  public final static native int TANGSDKERROR_VIDEO_BASEERROR_get();

  public final static native int TANGSDKERROR_CONF_KICKOUTUSER_FAILED_get();

  public final static native int TANGSDKERROR_CONF_ADDROLE_FAILED_get();

  public final static native int TANGSDKERROR_CONF_SWITCHUSERROLE_FAILED_get();

  public final static native int TANGSDKERROR_CONF_UPDATE_USERCUSTOMSTR_FAILED_get();

  public final static native int TANGSDKERROR_CONF_UPDATE_USERRAWDATA_FAILED_get();

  public final static native int TANGSDKERROR_CONF_LOCK_FAILED_get();

  public final static native int TANGSDKERROR_CONF_UNLOCK_FAILED_get();

  /**
   * Type-tag values for CGNetTangVariant.vt. A reader checks vt against these before choosing
   * lVal, intVal, uintVal, boolVal, pUtf8Val or pdispVal.
   */
  public final static native int TANG_VT_EMPTY_get();

  public final static native int TANG_VT_I4_get();

  public final static native int TANG_VT_UINT_get();

  public final static native int TANG_VT_I8_get();

  public final static native int TANG_VT_BOOL_get();

  public final static native int TANG_VT_BSTR_get();

  public final static native int TANG_VT_DISPATCH_get();

  public final static native int TANG_NetWorkType_Unknown_get();

  /**
   * Configuration key strings, each returned as a new Java String on every call. Compare them with
   * equals, not ==, because two calls can return distinct objects.
   */
  public final static native String GNETTANGCONFIG_SETAPPLOGPATH_get();

  public final static native String GNETTANGCONFIG_SETCONFCONFIGPATH_get();

  public final static native String GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME_get();

  public final static native String GNETTANGCONFIG_SETRUNNINGMODE_get();

  public final static native String GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM_get();

  public final static native String GNETTANGCONFIG_SETTHREADTYPE_get();

  /**
   * Conference-type values, read at runtime as ints.
   */
  public final static native int CONFTYPE_DATAPHONECONF_get();

  public final static native int CONFTYPE_PURE_PHONECONF_get();

  public final static native int CONFTYPE_PURE_DATACONF_get();

  /**
   * UI-readiness, join-status, leave-reason and network-quality values, one int per call.
   */
  public final static native int PROP_CONFSESSION_UI_NOTREADY_get();

  public final static native int PROP_CONFSESSION_UI_READY_get();

  public final static native int JOINCONFSTATUS_SUCCEEDED_get();

  public final static native int LEFTCONFREASON_UNKNOWN_get();

  public final static native int NETWORKQUALITY_VERYGOOD_get();

  /**
   * Account field names, each returned as a new String per call.
   */
  public final static native String TMC_ACCOUNT_SITE_get();

  public final static native String TMC_ACCOUNT_EMAIL_get();

  public final static native String TMC_ACCOUNT_USERNAME_get();

  public final static native String TMC_ACCOUNT_PASSWORD_get();

  public final static native String TMC_ACCOUNT_MOBILEPHONE_get();

  public final static native String TMC_ACCOUNT_COUNTRYCODE_get();

  public final static native String TMC_ACCOUNT_LOGINTYPE_get();

  public final static native String TMC_ACCOUNT_ACCOUNTID_get();

  public final static native String TMC_MEETING_PASSWORD_get();

  /**
   * Data-type name strings, each returned as a new String per call.
   */
  public final static native String TMC_DATATYPE_DOCENTITY_get();

  public final static native String TMC_DATATYPE_DOCENTITIES_get();

  public final static native String TMC_DATATYPE_USERLIST_get();

  public final static native String TMC_DATATYPE_USERDATA_get();

  public final static native String TMC_DATATYPE_USERROLE_get();

  public final static native String TMC_DATATYPE_PHONEUSERLIST_get();

  public final static native String TMC_DATATYPE_PHONEUSERDATA_get();

  public final static native String TMC_DATATYPE_UPLOADTASKENTITY_get();

  public final static native String TMC_DATATYPE_UPLOADTASKENTITIES_get();

  /**
   * Desktop and document property names. The desktop ones share the TMC_DESKTOP_ prefix, and most
   * of the document ones end in _NODE_NAME.
   */
  public final static native String TMC_DESKTOP_SERVICE_STATUS_get();

  public final static native String TMC_DESKTOP_HEIGHT_get();

  public final static native String TMC_DESKTOP_WIDTH_get();

  public final static native String TMC_DESKTOP_SHARE_USER_ID_get();

  public final static native String TMC_DESKTOP_RECORD_STATUS_get();

  public final static native String TMC_DESKTOP_SHOW_VIEWER_get();

  public final static native String TMC_VERTICAL_POS_get();

  public final static native String TMC_HORIZON_POS_get();

  public final static native String TMC_READY_PAGE_COUNT_NODE_NAME_get();

  public final static native String TMC_PAGE_COUNT_NODE_NAME_get();

  public final static native String TMC_SERVICE_STATUS_NODE_NAME_get();

  public final static native String TMC_RECORDER_STATUS_NODE_NAME_get();

  public final static native String TMC_CURRENT_PAGE_ID_NODE_NAME_get();

  public final static native String TMC_SHARE_USER_ID_NODE_NAME_get();

  public final static native String TMC_DOC_NAME_NODE_NAME_get();

  public final static native String TMC_WHITEBOARD_INSTANCE_LIST_get();

  /**
   * Property key strings, for passing as name to the getPropertyValue calls or for comparing with
   * the key given to the property-changed callbacks. Use equals, since each call yields a new
   * String.
   */
  public final static native String USER_PROP_CUSTOM_STR_get();

  public final static native String PROP_ISSERVICEREADY_get();

  public final static native String PROP_NETWORKQUALITY_get();

  public final static native String PROP_NETTYPE_get();

  public final static native String PROP_PHONENUM_get();

  public final static native String PROP_IS_DATA_READY_get();

  public final static native String PROP_MOBILE_get();

  public final static native String PROP_EMAIL_get();

  public final static native String PROP_USERAUDIOSTATUS_get();

  public final static native String PROP_USERROLE_get();

  public final static native String PROP_USERROLES_get();

  public final static native String PROP_USERTYPE_get();

  public final static native String PROP_CONFTYPE_get();

  public final static native String PROP_CONF_CREATESESSIONREADY_get();

  public final static native String PROP_USER_RAWDATA_get();

  public final static native String PROP_UPDATE_USERSTATUS_get();

  public final static native String PROP_UPDATE_USERDATA_OVER_get();

  public final static native String PROP_NOTIFYEVENT_get();

  public final static native String PROP_CLIENTTYPE_get();

  public final static native String PROP_VIDEOSHARESTATUS_get();

  public final static native String PROP_READY_TO_LEAVE_CONF_get();

  public final static native String PROP_CONFSTATUS_get();

  public final static native String PROP_AUDIO_ISSERVICEREADY_get();

  public final static native String PROP_AUDIO_NOTIFYEVENT_get();

  public final static native String PROP_AUDIO_CONFERMUTESTATUS_get();

  public final static native String PROP_AUDIO_LOUDSPEAKERSTATUS_get();

  public final static native String PROP_AUDIO_NETWORKQUALITY_get();

  public final static native String PROP_AUDIO_WIZARDMICLEVEL_get();

  public final static native String PROP_AUDIO_WIZARDSPEAKERLEVEL_get();

  public final static native String PROP_AUDIO_PHONE_CONF_RECORD_get();

  public final static native String PROP_ISSESSIONREADY_get();

  public final static native String PROP_NETWORK_CTS_CONNECTION_TYPE_get();

  public final static native String PROP_NETWORK_DTS_CONNECTION_TYPE_get();

  public final static native String PROP_USERNAME_get();

  public final static native String PROP_USERID_get();

  /**
   * Chat-message property names, usable with IGNetTangChatMessage_getProperty to read the fields
   * of a received message.
   */
  public final static native String PROP_CHAT_MESSAGES_get();

  public final static native String PROP_CHAT_MESSAGE_TYPE_get();

  public final static native String PROP_CHAT_MESSAGE_SENDER_ID_get();

  public final static native String PROP_CHAT_MESSAGE_SENDER_NAME_get();

  public final static native String PROP_CHAT_MESSAGE_RECEIVER_ID_get();

  public final static native String PROP_CHAT_MESSAGE_RECEIVER_NAME_get();

  public final static native String PROP_CHAT_MESSAGE_CONTENT_get();

  public final static native String PROP_CHAT_MESSAGE_TIMESTAMP_get();

  public final static native String PROP_CHAT_MESSAGE_LOCALTIME_get();

  public final static native String PROP_CHAT_ERROR_OPERATION_get();

  public final static native String PROP_CHAT_ERROR_ID_get();

  public final static native String PROP_CHAT_ERROR_INFO_get();

  public final static native String PROP_CHAT_RECORD_STATUS_get();

  public final static native String PROP_CONF_THEME_get();

  public final static native String PROP_CONF_DOC_STATUS_get();

  public final static native String PROP_CONF_WB_STATUS_get();

  public final static native String PROP_CONF_LOCKED_get();

  public final static native String PROP_STATUS_get();

  public final static native String PROP_CONF_USER_AV_STATUSINITREADY_get();

  public final static native String PROP_ISSPEAKING_get();

  public final static native String PROP_PHONE_ISBAND_get();

  public final static native String PROP_PHONE_ISCORRIDOR_get();

  public final static native String PROP_UPDATE_DELTAUSERSTATUS_get();

  public final static native String GNETTANG_PRIVATECONFIG_DESKTOP_SUPPORTS_ANNOTATION_get();

  public final static native String TMC_SCALING_NODE_NAME_get();

  /**
   * Chat message-type values for private and public messages, as ints.
   */
  public final static native int TANGCHAT_MSGTYPE_PRIVATE_get();

  public final static native int TANGCHAT_MSGTYPE_PUBLIC_get();

  /**
   * Audio property names for speaker and microphone volume and for the after-mute join setting.
   */
  public final static native String PROP_AUDIO_SPEAKERVOLUME_get();

  public final static native String PROP_AUDIO_MICVOLUME_get();

  public final static native String PROP_AUDIO_AFTERMUTE_JOIN_get();

  /**
   * TMC_SESSIONTYPE_NONE_get gives the int for the no-session type; TANGSDK_MAX_USER_NAME_get
   * returns a limit as an int.
   */
  public final static native int TMC_SESSIONTYPE_NONE_get();
  public final static native int TANGSDK_MAX_USER_NAME_get();

  /**
   * The module initializer that the static block calls. Because it is native, it must be bound
   * before the class can finish initializing.
   */
  public final static native void swig_module_init();
}
