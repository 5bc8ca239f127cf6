/* Stand-in for the game's native library libcocos2dcpp (its C++ side is not here):
   each native method of NewPopEM and GetRewardActivity logs its name and arguments
   through android.util.Log under the tag "cocos2dcpp", so a run shows what reached the game. */
#include <jni.h>
#include <stdio.h>

static void reached(JNIEnv *env, const char *call) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, call));
}

static void reachedInt(JNIEnv *env, const char *name, jint value) {
    char call[64];
    snprintf(call, sizeof call, "%s %d", name, value);
    reached(env, call);
}

#define GAME(name) JNIEXPORT void JNICALL Java_cn_solrelin_farmpet_NewPopEM_##name

GAME(gameResume)(JNIEnv *env, jobject self) { reached(env, "gameResume"); }
GAME(buyDaoju)(JNIEnv *env, jobject self) { reached(env, "buyDaoju"); }
GAME(buyDaojuFail)(JNIEnv *env, jobject self) { reached(env, "buyDaojuFail"); }
GAME(buyJinbi)(JNIEnv *env, jobject self, jint index) { reachedInt(env, "buyJinbi", index); }
GAME(buyNewLibao)(JNIEnv *env, jobject self, jint index) { reachedInt(env, "buyNewLibao", index); }
GAME(buyJinbilibao)(JNIEnv *env, jobject self, jint index) { reachedInt(env, "buyJinbilibao", index); }
GAME(doFuhuo)(JNIEnv *env, jobject self, jboolean revive) { reached(env, revive ? "doFuhuo true" : "doFuhuo false"); }

GAME(quitGame)(JNIEnv *env, jobject self, jint type, jint code) {
    char call[64];
    snprintf(call, sizeof call, "quitGame %d %d", type, code);
    reached(env, call);
}

JNIEXPORT void JNICALL Java_cn_solrelin_farmpet_GetRewardActivity_doGetReward(JNIEnv *env, jobject self, jstring code) {
    const char *text = (*env)->GetStringUTFChars(env, code, NULL);
    char call[256];
    snprintf(call, sizeof call, "doGetReward %s", text);
    (*env)->ReleaseStringUTFChars(env, code, text);
    reached(env, call);
}
