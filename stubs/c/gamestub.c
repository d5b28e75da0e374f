/*
 * Stand-in for the game's native (C++) half: one JNI function for each native method of
 * com.telrovo.wssg.SdkHelper that the Java code calls. Each prints the call and hands it to the
 * engine stand-in's org.cocos2dx.lib.Cocos2dxActivity.onNativeCall(name, args), which records it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define ARGS_MAX 4096

static void add_str(JNIEnv *env, char *buf, jstring s) {
    size_t n = strlen(buf);
    const char *sep = n ? "," : "";
    if (s == NULL) {
        snprintf(buf + n, ARGS_MAX - n, "%snull", sep);
        return;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf + n, ARGS_MAX - n, "%s%s", sep, c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void add_int(char *buf, jint i) {
    size_t n = strlen(buf);
    snprintf(buf + n, ARGS_MAX - n, "%s%d", n ? "," : "", (int) i);
}

static void record(JNIEnv *env, const char *name, const char *args) {
    printf("game received %s(%s)\n", name, args);
    fflush(stdout);
    jclass engine = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxActivity");
    if (engine == NULL) {
        return;
    }
    jmethodID m = (*env)->GetStaticMethodID(env, engine, "onNativeCall", "(Ljava/lang/String;Ljava/lang/String;)V");
    if (m == NULL) {
        return;
    }
    jstring jn = (*env)->NewStringUTF(env, name);
    jstring ja = (*env)->NewStringUTF(env, args);
    (*env)->CallStaticVoidMethod(env, engine, m, jn, ja);
    (*env)->DeleteLocalRef(env, jn);
    (*env)->DeleteLocalRef(env, ja);
    (*env)->DeleteLocalRef(env, engine);
}

#define FN(name) Java_com_telrovo_wssg_SdkHelper_##name

JNIEXPORT void JNICALL FN(nativeLogoutResult)(JNIEnv *env, jclass c) {
    record(env, "nativeLogoutResult", "");
}

JNIEXPORT void JNICALL FN(nativeLoginResult)(JNIEnv *env, jclass c, jint code, jstring userID,
        jstring sessionID, jstring account, jstring accessToken, jstring refreshToken, jstring expiresIn) {
    char a[ARGS_MAX] = "";
    add_int(a, code);
    add_str(env, a, userID);
    add_str(env, a, sessionID);
    add_str(env, a, account);
    add_str(env, a, accessToken);
    add_str(env, a, refreshToken);
    add_str(env, a, expiresIn);
    record(env, "nativeLoginResult", a);
}

JNIEXPORT void JNICALL FN(nativeFinishCGPlay)(JNIEnv *env, jclass c) {
    record(env, "nativeFinishCGPlay", "");
}

JNIEXPORT void JNICALL FN(nativeGetGameAppType)(JNIEnv *env, jclass c, jint type) {
    char a[ARGS_MAX] = "";
    add_int(a, type);
    record(env, "nativeGetGameAppType", a);
}

JNIEXPORT void JNICALL FN(nativeCGClick)(JNIEnv *env, jclass c) {
    record(env, "nativeCGClick", "");
}

JNIEXPORT void JNICALL FN(nativePaySuccess)(JNIEnv *env, jclass c) {
    record(env, "nativePaySuccess", "");
}

JNIEXPORT void JNICALL FN(nativePayCancle)(JNIEnv *env, jclass c) {
    record(env, "nativePayCancle", "");
}

JNIEXPORT void JNICALL FN(nativeInitSuccess)(JNIEnv *env, jclass c, jstring s) {
    char a[ARGS_MAX] = "";
    add_str(env, a, s);
    record(env, "nativeInitSuccess", a);
}

JNIEXPORT void JNICALL FN(nativeRealNameCheckSuccess)(JNIEnv *env, jclass c, jstring name, jstring idNumber, jstring ext) {
    char a[ARGS_MAX] = "";
    add_str(env, a, name);
    add_str(env, a, idNumber);
    add_str(env, a, ext);
    record(env, "nativeRealNameCheckSuccess", a);
}

JNIEXPORT void JNICALL FN(nativeRealNameCheckFail)(JNIEnv *env, jclass c) {
    record(env, "nativeRealNameCheckFail", "");
}
