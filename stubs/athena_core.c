/*
 * Stand-in for the native game engine libAthena_Core (game logic and renderer), which is not part
 * of this project. It has one JNI function for each native method that the Java code calls; each
 * writes its name and arguments to android.util.Log under the tag "Athena_Core" and does nothing
 * else. Keys are left to Android (false); Back is agreed to (true).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *format, ...)
{
	char line[512];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "Athena_Core");
	jstring message = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, tag, message);
	(*env)->DeleteLocalRef(env, message);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Accelerometer */
JNIEXPORT void JNICALL Java_selberel_android_hop_Accelerometer_queueAccelerometerData(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z)
{
	logCall(env, "queueAccelerometerData %g %g %g", x, y, z);
}

/* Assets */
JNIEXPORT void JNICALL Java_selberel_android_hop_Assets_SoundloadCallback(JNIEnv *env, jclass cls, jint id)
{
	logCall(env, "SoundloadCallback %d", id);
}

JNIEXPORT void JNICALL Java_selberel_android_hop_Assets_FileloadCallback(JNIEnv *env, jclass cls, jbyteArray in, jint size)
{
	logCall(env, "FileloadCallback %d", size);
}

JNIEXPORT void JNICALL Java_selberel_android_hop_Assets_nativeAddTexture(JNIEnv *env, jclass cls, jint id, jstring name, jint x, jint y)
{
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	logCall(env, "nativeAddTexture %d %s %d %d", id, chars, x, y);
	(*env)->ReleaseStringUTFChars(env, name, chars);
}

/* GameInterface */
JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativeDestroyGame(JNIEnv *env, jobject self)
{
	logCall(env, "nativeDestroyGame");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_InitGame(JNIEnv *env, jobject self)
{
	logCall(env, "InitGame");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_GameUpdate(JNIEnv *env, jobject self, jdouble timeElapsed)
{
	logCall(env, "GameUpdate %g", timeElapsed);
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativePause(JNIEnv *env, jobject self, jboolean isPaused)
{
	logCall(env, "nativePause %s", isPaused ? "true" : "false");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_GameInterface_nativeReloadGraphicAssets(JNIEnv *env, jobject self)
{
	logCall(env, "nativeReloadGraphicAssets");
}

JNIEXPORT jboolean JNICALL Java_selberel_android_hop_GameInterface_onKeyDownEvent(JNIEnv *env, jobject self, jint keyCode)
{
	logCall(env, "onKeyDownEvent %d", keyCode);
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_selberel_android_hop_GameInterface_onKeyUpEvent(JNIEnv *env, jobject self, jint keyCode)
{
	logCall(env, "onKeyUpEvent %d", keyCode);
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_selberel_android_hop_GameInterface_nativeBack(JNIEnv *env, jobject self)
{
	logCall(env, "nativeBack");
	return JNI_TRUE;
}

/* HopRenderer */
JNIEXPORT void JNICALL Java_selberel_android_hop_HopRenderer_nativeInitGraphics(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeInitGraphics");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_HopRenderer_nativeInitMemory(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeInitMemory");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_HopRenderer_nativeResize(JNIEnv *env, jclass cls, jint w, jint h)
{
	logCall(env, "nativeResize %d %d", w, h);
}

JNIEXPORT void JNICALL Java_selberel_android_hop_HopRenderer_nativeRender(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeRender");
}

JNIEXPORT void JNICALL Java_selberel_android_hop_HopRenderer_nativeSetFrameNanos(JNIEnv *env, jclass cls, jlong updateTime, jlong renderTime, jlong totalTime)
{
	logCall(env, "nativeSetFrameNanos %lld %lld %lld", (long long)updateTime, (long long)renderTime, (long long)totalTime);
}

/* SoundManager */
JNIEXPORT void JNICALL Java_selberel_android_hop_SoundManager_AddMusic(JNIEnv *env, jclass cls, jstring file, jint term)
{
	const char *chars = (*env)->GetStringUTFChars(env, file, NULL);
	logCall(env, "AddMusic %s %d", chars, term);
	(*env)->ReleaseStringUTFChars(env, file, chars);
}
