/*
 * Stand-in for libsanangeles, the native game engine that DemoActivity loads. The game and its GL
 * renderer are not rebuilt: each native method logs its name and arguments through
 * android.util.Log (tag "sanangeles"). showEpicFail and ApplyAudioSettings do the engine's part
 * that the Java side relies on.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logi(JNIEnv *env, const char *fmt, ...)
{
    char buf[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "sanangeles"), (*env)->NewStringUTF(env, buf));
}

static void callActivity(JNIEnv *env, const char *name, const char *sig, ...)
{
    va_list ap;
    jclass activity = (*env)->FindClass(env, "com/valribex/boost2/DemoActivity");
    va_start(ap, sig);
    (*env)->CallStaticVoidMethodV(env, activity, (*env)->GetStaticMethodID(env, activity, name, sig), ap);
    va_end(ap);
}

#define ACTIVITY(name) Java_com_valribex_boost2_DemoActivity_##name
#define RENDERER(name) Java_com_valribex_boost2_DemoRenderer_##name

JNIEXPORT void JNICALL ACTIVITY(JavaToC)(JNIEnv *env, jclass c) { logi(env, "JavaToC"); }
JNIEXPORT void JNICALL ACTIVITY(JavaToC2)(JNIEnv *env, jclass c) { logi(env, "JavaToC2"); }
JNIEXPORT void JNICALL ACTIVITY(PauseGame)(JNIEnv *env, jclass c) { logi(env, "PauseGame"); }
JNIEXPORT void JNICALL ACTIVITY(WillResume)(JNIEnv *env, jclass c) { logi(env, "WillResume"); }
JNIEXPORT void JNICALL ACTIVITY(CalibrateNow)(JNIEnv *env, jclass c) { logi(env, "CalibrateNow"); }
JNIEXPORT void JNICALL ACTIVITY(ResetCalibration)(JNIEnv *env, jclass c) { logi(env, "ResetCalibration"); }

JNIEXPORT void JNICALL ACTIVITY(ApplyAudioSettings)(JNIEnv *env, jclass c, jboolean music, jboolean soundFX)
{
    logi(env, "ApplyAudioSettings(%d, %d)", music, soundFX);
    callActivity(env, music ? "startMusic" : "stopMusic", "()V");
}

JNIEXPORT void JNICALL ACTIVITY(nativeSetAccel)(JNIEnv *env, jclass c, jfloat accel)
{
    logi(env, "nativeSetAccel(%.2f)", accel);
}

JNIEXPORT void JNICALL ACTIVITY(nativeTextureInfoArray)(JNIEnv *env, jclass c, jobjectArray items)
{
    char names[400] = "";
    int len = 0;
    jsize n = (*env)->GetArrayLength(env, items);
    for (jsize k = 0; k < n; k++) {
        jobject item = (*env)->GetObjectArrayElement(env, items, k);
        jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, item), "name", "Ljava/lang/String;");
        jstring name = (jstring) (*env)->GetObjectField(env, item, f);
        const char *s = (*env)->GetStringUTFChars(env, name, NULL);
        if (len < (int) sizeof names)
            len += snprintf(names + len, sizeof names - len, " %s", s);
        (*env)->ReleaseStringUTFChars(env, name, s);
    }
    logi(env, "nativeTextureInfoArray(%d):%s", (int) n, names);
}

JNIEXPORT void JNICALL Java_com_valribex_boost2_DemoGLSurfaceView_nativeTouchEvent(JNIEnv *env, jclass c,
        jfloat x, jfloat y, jboolean down)
{
    logi(env, "nativeTouchEvent(%.1f, %.1f, %d)", x, y, down);
}

JNIEXPORT void JNICALL RENDERER(nativeInit)(JNIEnv *env, jclass c, jint textureID)
{
    logi(env, "nativeInit(%d)", textureID);
}

JNIEXPORT void JNICALL RENDERER(nativeResize)(JNIEnv *env, jclass c, jint w, jint h)
{
    logi(env, "nativeResize(%d, %d)", w, h);
}

JNIEXPORT void JNICALL RENDERER(nativeRender)(JNIEnv *env, jclass c, jlong currentTimeMillis)
{
    logi(env, "nativeRender(%lld)", (long long) currentTimeMillis);
}

/* The hardware-failure dialog, code 3 of DemoActivity.createDialog. */
JNIEXPORT void JNICALL RENDERER(showEpicFail)(JNIEnv *env, jclass c)
{
    logi(env, "showEpicFail");
    callActivity(env, "createDialog", "(I)V", 3);
}
