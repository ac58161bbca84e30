/*
 * Stand-in for the TrakAx native engine (libTrakAxBridge), which is not part of this project.
 * It implements every native method of com.peltarix.TrakAx.TrakAxBridge and
 * com.peltarix.TrakAx.AudioInterface plainly: it draws nothing and keeps no state but call
 * counts. Each call prints one line to stderr (through System.err) naming itself and its
 * arguments; NativeDrawFrame prints only on its first call and every 60th.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static long drawFrameCalls = 0;
static long markerCalls = 0;
static long periodicCalls = 0;

/* Prints one line through System.err, or straight to stderr if that fails. */
static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	jclass systemClass;
	jfieldID errField;
	jobject err;
	jmethodID println;
	jstring text;

	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	systemClass = (*env)->FindClass(env, "java/lang/System");
	if (systemClass != NULL)
	{
		errField = (*env)->GetStaticFieldID(env, systemClass, "err", "Ljava/io/PrintStream;");
		err = (*env)->GetStaticObjectField(env, systemClass, errField);
		if (err != NULL)
		{
			jclass streamClass = (*env)->GetObjectClass(env, err);
			println = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
			text = (*env)->NewStringUTF(env, line);
			(*env)->CallVoidMethod(env, err, println, text);
			(*env)->DeleteLocalRef(env, text);
			(*env)->DeleteLocalRef(env, streamClass);
			(*env)->DeleteLocalRef(env, err);
			(*env)->DeleteLocalRef(env, systemClass);
			if (!(*env)->ExceptionCheck(env))
			{
				return;
			}
			(*env)->ExceptionClear(env);
		}
	}
	if ((*env)->ExceptionCheck(env))
	{
		(*env)->ExceptionClear(env);
	}
	fprintf(stderr, "%s\n", line);
}

/* Copies a Java string into buf, or "null". */
static const char *text(JNIEnv *env, jstring value, char *buf, size_t size)
{
	const char *chars;

	if (value == NULL)
	{
		snprintf(buf, size, "null");
		return buf;
	}
	chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(buf, size, "\"%s\"", chars != NULL ? chars : "");
	if (chars != NULL)
	{
		(*env)->ReleaseStringUTFChars(env, value, chars);
	}
	return buf;
}

static const char *truth(jboolean value)
{
	return value ? "true" : "false";
}

static const char *surface(jobject value)
{
	return value != NULL ? "surface" : "null";
}

/* ---- TrakAxBridge, static methods ---- */

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeAndroidOsDialogCancel(JNIEnv *env, jclass cls)
{
	say(env, "TrakAxBridge: NativeAndroidOsDialogCancel()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeCameraResult(JNIEnv *env, jclass cls, jstring value)
{
	char buf[512];
	say(env, "TrakAxBridge: NativeCameraResult(%s)", text(env, value, buf, sizeof buf));
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeFlagGlDecodedFrameAvailable(JNIEnv *env, jclass cls)
{
	say(env, "TrakAxBridge: NativeFlagGlDecodedFrameAvailable()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeChangedSurface(JNIEnv *env, jclass cls, jobject value)
{
	say(env, "TrakAxBridge: NativeChangedSurface(%s)", surface(value));
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeOnPause(JNIEnv *env, jclass cls)
{
	say(env, "TrakAxBridge: NativeOnPause()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeOnResume(JNIEnv *env, jclass cls)
{
	say(env, "TrakAxBridge: NativeOnResume()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeOnStop(JNIEnv *env, jclass cls)
{
	say(env, "TrakAxBridge: NativeOnStop()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeSetSurface(JNIEnv *env, jclass cls, jobject value)
{
	say(env, "TrakAxBridge: NativeSetSurface(%s)", surface(value));
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeShareResult(JNIEnv *env, jclass cls, jstring value)
{
	char buf[512];
	say(env, "TrakAxBridge: NativeShareResult(%s)", text(env, value, buf, sizeof buf));
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeTerminatingNormally(JNIEnv *env, jclass cls)
{
	say(env, "TrakAxBridge: NativeTerminatingNormally()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeTextResult(JNIEnv *env, jclass cls, jboolean resultOk, jstring value)
{
	char buf[512];
	say(env, "TrakAxBridge: NativeTextResult(%s, %s)", truth(resultOk), text(env, value, buf, sizeof buf));
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_NativeDrawFrame(JNIEnv *env, jclass cls)
{
	drawFrameCalls++;
	if (drawFrameCalls == 1 || drawFrameCalls % 60 == 0)
	{
		say(env, "TrakAxBridge: NativeDrawFrame() call %ld", drawFrameCalls);
	}
}

/* ---- TrakAxBridge, instance methods ---- */

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_UpdateTouchHandler(JNIEnv *env, jobject self,
		jint actPointerId, jint pointerCount, jintArray ids, jintArray xs, jintArray ys,
		jfloatArray pressures, jintArray actions, jintArray actionIndexes)
{
	char line[900];
	size_t used;
	jint n = pointerCount, k;
	jint id[10], x[10], y[10], action[10], index[10];
	jfloat pressure[10];

	if (n > 10) n = 10;
	if (n < 0) n = 0;
	if (ids == NULL || xs == NULL || ys == NULL || pressures == NULL || actions == NULL || actionIndexes == NULL)
	{
		n = 0;
	}
	else
	{
		jint shortest = (*env)->GetArrayLength(env, ids);
		jint lengths[5];
		lengths[0] = (*env)->GetArrayLength(env, xs);
		lengths[1] = (*env)->GetArrayLength(env, ys);
		lengths[2] = (*env)->GetArrayLength(env, pressures);
		lengths[3] = (*env)->GetArrayLength(env, actions);
		lengths[4] = (*env)->GetArrayLength(env, actionIndexes);
		for (k = 0; k < 5; k++)
		{
			if (lengths[k] < shortest) shortest = lengths[k];
		}
		if (n > shortest) n = shortest;
		(*env)->GetIntArrayRegion(env, ids, 0, n, id);
		(*env)->GetIntArrayRegion(env, xs, 0, n, x);
		(*env)->GetIntArrayRegion(env, ys, 0, n, y);
		(*env)->GetFloatArrayRegion(env, pressures, 0, n, pressure);
		(*env)->GetIntArrayRegion(env, actions, 0, n, action);
		(*env)->GetIntArrayRegion(env, actionIndexes, 0, n, index);
	}

	used = (size_t) snprintf(line, sizeof line, "UpdateTouchHandler(%d, %d,", (int) actPointerId, (int) pointerCount);
	for (k = 0; k < n && used < sizeof line; k++)
	{
		/* Pressure in hundredths, so the line does not depend on the C locale. */
		int hundredths = (int) (pressure[k] * 100.0f + 0.5f);
		used += (size_t) snprintf(line + used, sizeof line - used, " [id %d at %d,%d pressure %d.%02d action %d index %d]",
				(int) id[k], (int) x[k], (int) y[k], hundredths / 100, hundredths % 100, (int) action[k], (int) index[k]);
	}
	if (used < sizeof line)
	{
		snprintf(line + used, sizeof line - used, ")");
	}
	say(env, "TrakAxBridge: %s", line);
}

JNIEXPORT jboolean JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_InitTouchHandler(JNIEnv *env, jobject self, jint viewWidth)
{
	say(env, "TrakAxBridge: InitTouchHandler(%d)", (int) viewWidth);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_DeInitTouchHandler(JNIEnv *env, jobject self)
{
	say(env, "TrakAxBridge: DeInitTouchHandler()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_BackButtonHandler(JNIEnv *env, jobject self)
{
	say(env, "TrakAxBridge: BackButtonHandler()");
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_ButtonPress(JNIEnv *env, jobject self, jint button, jboolean pressed)
{
	say(env, "TrakAxBridge: ButtonPress(%d, %s)", (int) button, truth(pressed));
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_LongPressHandler(JNIEnv *env, jobject self, jint x, jint y)
{
	say(env, "TrakAxBridge: LongPressHandler(%d, %d)", (int) x, (int) y);
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_DoubleClickHandler(JNIEnv *env, jobject self, jint x, jint y)
{
	say(env, "TrakAxBridge: DoubleClickHandler(%d, %d)", (int) x, (int) y);
}

/* Checks that a call into Java works: makes a JavaInterface and calls its voidCallFromCPP. */
JNIEXPORT jint JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_TrakAxInit(JNIEnv *env, jobject self)
{
	jclass javaInterface;
	jmethodID constructor, call;
	jobject instance;

	javaInterface = (*env)->FindClass(env, "com/peltarix/TrakAx/JavaInterface");
	if (javaInterface == NULL)
	{
		(*env)->ExceptionClear(env);
		say(env, "TrakAxBridge: TrakAxInit() = -1, JavaInterface not found");
		return -1;
	}
	constructor = (*env)->GetMethodID(env, javaInterface, "<init>", "()V");
	call = (*env)->GetMethodID(env, javaInterface, "voidCallFromCPP", "()V");
	if (constructor == NULL || call == NULL)
	{
		(*env)->ExceptionClear(env);
		say(env, "TrakAxBridge: TrakAxInit() = -1, JavaInterface.voidCallFromCPP not found");
		return -1;
	}
	instance = (*env)->NewObject(env, javaInterface, constructor);
	if (instance != NULL)
	{
		(*env)->CallVoidMethod(env, instance, call);
	}
	if (instance == NULL || (*env)->ExceptionCheck(env))
	{
		/* Any exception stays pending and is thrown in Java on return. */
		return -1;
	}
	say(env, "TrakAxBridge: TrakAxInit() = 0, called JavaInterface.voidCallFromCPP");
	return 0;
}

JNIEXPORT jint JNICALL Java_com_peltarix_TrakAx_TrakAxBridge_TrakAxDeinit(JNIEnv *env, jobject self)
{
	say(env, "TrakAxBridge: TrakAxDeinit() = 0");
	return 0;
}

/* ---- AudioInterface: the AudioTrack position callbacks ---- */

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_AudioInterface_NativeOnPeriodicNotification(JNIEnv *env, jclass cls)
{
	periodicCalls++;
	say(env, "AudioInterface: NativeOnPeriodicNotification() call %ld", periodicCalls);
}

JNIEXPORT void JNICALL Java_com_peltarix_TrakAx_AudioInterface_NativeOnMarkerReached(JNIEnv *env, jclass cls)
{
	markerCalls++;
	say(env, "AudioInterface: NativeOnMarkerReached() call %ld", markerCalls);
}
