/*
 * The native side of com.calsavik.packplugin.Funcell123Plugin: each native method calls the
 * static method of the same name on com.dravalix.Funcell123PluginInterface, and the platform
 * name and id come from com.dravalix.PlatformInterface.
 */
#include <jni.h>
#include <stdarg.h>

#define BRIDGE "com/dravalix/Funcell123PluginInterface"
#define PLATFORM "com/dravalix/PlatformInterface"

static jmethodID find(JNIEnv *env, jclass *cls, const char *className, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, className);
	if (*cls == NULL)
		return NULL;
	return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

static void call_void(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls;
	jmethodID mid = find(env, &cls, BRIDGE, name, sig);
	va_list args;
	if (mid == NULL)
		return;
	va_start(args, sig);
	(*env)->CallStaticVoidMethodV(env, cls, mid, args);
	va_end(args);
	(*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_init(JNIEnv *env, jclass clazz, jobject activity, jstring appInfo)
{
	call_void(env, "init", "(Landroid/app/Activity;Ljava/lang/String;)V", activity, appInfo);
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onStart(JNIEnv *env, jclass clazz)
{
	call_void(env, "onStart", "()V");
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onRestart(JNIEnv *env, jclass clazz)
{
	call_void(env, "onRestart", "()V");
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onResume(JNIEnv *env, jclass clazz)
{
	call_void(env, "onResume", "()V");
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onPause(JNIEnv *env, jclass clazz)
{
	call_void(env, "onPause", "()V");
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onStop(JNIEnv *env, jclass clazz)
{
	call_void(env, "onStop", "()V");
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onBackPressed(JNIEnv *env, jclass clazz)
{
	call_void(env, "onBackPressed", "()V");
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onDestroy(JNIEnv *env, jclass clazz)
{
	call_void(env, "onDestroy", "()V");
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onActivityResult(JNIEnv *env, jclass clazz, jint requestCode, jint resultCode, jobject data)
{
	call_void(env, "onActivityResult", "(IILandroid/content/Intent;)V", requestCode, resultCode, data);
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onConfigurationChanged(JNIEnv *env, jclass clazz, jobject newConfig)
{
	call_void(env, "onConfigurationChanged", "(Landroid/content/res/Configuration;)V", newConfig);
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onSaveInstanceState(JNIEnv *env, jclass clazz, jobject outState)
{
	call_void(env, "onSaveInstanceState", "(Landroid/os/Bundle;)V", outState);
}

JNIEXPORT void JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_onNewIntent(JNIEnv *env, jclass clazz, jobject intent)
{
	call_void(env, "onNewIntent", "(Landroid/content/Intent;)V", intent);
}

JNIEXPORT jstring JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_getPlatformName(JNIEnv *env, jclass clazz)
{
	jclass cls;
	jmethodID mid = find(env, &cls, PLATFORM, "getPlatFormName", "()Ljava/lang/String;");
	if (mid == NULL)
		return NULL;
	return (jstring)(*env)->CallStaticObjectMethod(env, cls, mid);
}

JNIEXPORT jint JNICALL Java_com_calsavik_packplugin_Funcell123Plugin_getPlatformId(JNIEnv *env, jclass clazz)
{
	jclass cls;
	jmethodID mid = find(env, &cls, PLATFORM, "getPlatFormId", "()I");
	if (mid == NULL)
		return 0;
	return (*env)->CallStaticIntMethod(env, cls, mid);
}
