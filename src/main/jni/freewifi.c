/* libfreewifi: hands IdHandler the Bmob application id that the build gives as BMOB_APP_ID. */
#include <jni.h>

#define TEXT(x) #x
#define QUOTE(x) TEXT(x)

JNIEXPORT jstring JNICALL Java_com_selvedex_wifishare_date_IdHandler_getMBmobId(JNIEnv *env, jclass type)
{
	return (*env)->NewStringUTF(env, QUOTE(BMOB_APP_ID));
}
