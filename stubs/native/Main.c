/*
 * Stand-in for the native library libMain, which is not part of this project. It implements
 * com.peltarix.TrakAx.TrakAx.stringFromJNI: the text is built at run time from the JNI version
 * of the running VM and the number of calls so far. Each call prints one line to stderr.
 */
#include <jni.h>
#include <stdio.h>

static long calls = 0;

JNIEXPORT jstring JNICALL Java_com_peltarix_TrakAx_TrakAx_stringFromJNI(JNIEnv *env, jobject self)
{
	char line[128];
	jint version = (*env)->GetVersion(env);

	calls++;
	snprintf(line, sizeof line, "JNI %d.%d, call %ld", (int) (version >> 16), (int) (version & 0xffff), calls);
	fprintf(stderr, "Main: stringFromJNI() = \"%s\"\n", line);
	return (*env)->NewStringUTF(env, line);
}
