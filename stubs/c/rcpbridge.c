/*
 * Stand-in for RCPBridge.dll, the host library that bridges to the classic
 * repository: the natives of com.bo.RCPLibs.jni.RCPBridgeJNI and com.bo.RCPBridge.jni.TestRCPBridge.
 * It serves a small repository from the plain files of the folder named by the environment
 * variable RCP_CLASSIC_DATA (stubs/data/classic; each file's first line names its fields).
 * Initialize checks user and password for the main key; GenerateRO copies a document's report
 * output into the folder given to Initialize, joined with a backslash as the callers join.
 * Errors throw com.bo.RCPLibs.jni.RCPBridgeError with a message.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define B(name) Java_com_bo_RCPLibs_jni_RCPBridgeJNI_##name
#define T(name) Java_com_bo_RCPBridge_jni_TestRCPBridge_##name

typedef struct { int n; char **s; } rows;

static int initialized = 0;
static char folder[4096], mainKey[256];

static void fail(JNIEnv *env, const char *msg, const char *arg)
{
	char buf[4400];
	jclass c = (*env)->FindClass(env, "com/bo/RCPLibs/jni/RCPBridgeError");
	snprintf(buf, sizeof buf, "%s%s", msg, arg);
	if (c)
		(*env)->ThrowNew(env, c, buf);
}

static FILE *open_data(JNIEnv *env, const char *name, const char *mode)
{
	const char *dir = getenv("RCP_CLASSIC_DATA");
	char path[4096];
	FILE *f;
	if (!dir) {
		fail(env, "RCP_CLASSIC_DATA is not set", "");
		return NULL;
	}
	snprintf(path, sizeof path, "%s/%s", dir, name);
	if (!(f = fopen(path, mode)))
		fail(env, "cannot read ", path);
	return f;
}

/* adds to r the lines of a data file whose field keycol equals key (all lines when key is NULL),
 * each as the fields listed in cols joined with '|' ("12" gives "field1|field2"); -1 on error */
static int query(JNIEnv *env, const char *file, int keycol, const char *key, const char *cols, rows *r)
{
	char line[1024], out[1100], *f[8], *p;
	const char *c;
	int n;
	FILE *in = open_data(env, file, "r");
	if (!in)
		return -1;
	while (fgets(line, sizeof line, in)) {
		line[strcspn(line, "\r\n")] = 0;
		if (!line[0] || line[0] == '#')
			continue;
		for (n = 1, f[0] = p = line; n < 8 && (p = strchr(p, '|')); f[n++] = p)
			*p++ = 0;
		if (key && (keycol >= n || strcmp(f[keycol], key)))
			continue;
		for (out[0] = 0, c = cols; *c; c++)
			if (*c - '0' < n)
				strcat(strcat(out, c == cols ? "" : "|"), f[*c - '0']);
		r->s = realloc(r->s, (r->n + 1) * sizeof(char *));
		r->s[r->n++] = strdup(out);
	}
	fclose(in);
	return 0;
}

static void clear(rows *r)
{
	while (r->n > 0)
		free(r->s[--r->n]);
	free(r->s);
	r->s = NULL;
}

static jobjectArray to_java(JNIEnv *env, rows *r)
{
	jobjectArray a = NULL;
	int i;
	if (!(*env)->ExceptionCheck(env)) {
		a = (*env)->NewObjectArray(env, r->n, (*env)->FindClass(env, "java/lang/String"), NULL);
		for (i = 0; a && i < r->n; i++)
			(*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, r->s[i]));
	}
	clear(r);
	return a;
}

static int check(JNIEnv *env)
{
	if (!initialized)
		fail(env, "the bridge is not initialized", "");
	return initialized;
}

JNIEXPORT void JNICALL B(Initialize)(JNIEnv *env, jobject o, jstring user, jstring pwd, jstring key, jstring path)
{
	const char *u = (*env)->GetStringUTFChars(env, user, NULL), *p = (*env)->GetStringUTFChars(env, pwd, NULL);
	const char *k = (*env)->GetStringUTFChars(env, key, NULL), *a = (*env)->GetStringUTFChars(env, path, NULL);
	char login[600];
	rows r = {0};
	int i;
	initialized = 0;
	snprintf(login, sizeof login, "%s|%s", u, p);
	snprintf(mainKey, sizeof mainKey, "%s", k);
	snprintf(folder, sizeof folder, "%s", a);
	if (query(env, "users.txt", 0, k, "12", &r) == 0)
		for (i = 0; i < r.n; i++)
			initialized |= !strcmp(r.s[i], login);
	clear(&r);
	(*env)->ReleaseStringUTFChars(env, user, u);
	(*env)->ReleaseStringUTFChars(env, pwd, p);
	(*env)->ReleaseStringUTFChars(env, key, k);
	(*env)->ReleaseStringUTFChars(env, path, a);
}

JNIEXPORT jboolean JNICALL B(IsInitialized)(JNIEnv *env, jobject o)
{
	return initialized ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL B(Release)(JNIEnv *env, jobject o)
{
	initialized = 0;
}

JNIEXPORT jobjectArray JNICALL B(GetBOClassicVersions)(JNIEnv *env, jobject o)
{
	rows r = {0};
	query(env, "versions.txt", 0, NULL, "01", &r);
	return to_java(env, &r);
}

JNIEXPORT jobjectArray JNICALL B(GetBOMainKeys)(JNIEnv *env, jobject o, jint version)
{
	rows r = {0};
	char key[32];
	snprintf(key, sizeof key, "%d", (int) version);
	query(env, "keys.txt", 0, key, "1", &r);
	return to_java(env, &r);
}

JNIEXPORT jobjectArray JNICALL B(GetDomains)(JNIEnv *env, jobject o)
{
	rows r = {0};
	if (check(env))
		query(env, "domains.txt", 0, NULL, "012", &r);
	return to_java(env, &r);
}

JNIEXPORT jobjectArray JNICALL B(GetDocuments)(JNIEnv *env, jobject o, jlong domain)
{
	rows r = {0};
	char key[32];
	snprintf(key, sizeof key, "%lld", (long long) domain);
	if (check(env))
		query(env, "documents.txt", 0, key, "12", &r);
	return to_java(env, &r);
}

JNIEXPORT jobjectArray JNICALL B(GetCategories)(JNIEnv *env, jobject o)
{
	rows r = {0};
	if (check(env))
		query(env, "categories.txt", 0, NULL, "012", &r);
	return to_java(env, &r);
}

JNIEXPORT jobjectArray JNICALL B(GetCategoryDocs)(JNIEnv *env, jobject o, jlong cat)
{
	rows ids = {0}, docs = {0};
	char key[32];
	int i;
	snprintf(key, sizeof key, "%lld", (long long) cat);
	if (check(env) && query(env, "catdocs.txt", 0, key, "1", &ids) == 0)
		for (i = 0; i < ids.n && query(env, "documents.txt", 1, ids.s[i], "12", &docs) == 0; i++)
			;
	clear(&ids);
	return to_java(env, &docs);
}

JNIEXPORT jstring JNICALL B(GenerateRO)(JNIEnv *env, jobject o, jlong doc)
{
	rows r = {0};
	char key[32], dst[4200], buf[8192];
	size_t n = strlen(folder);
	FILE *in = NULL, *out = NULL;
	jstring result = NULL;
	snprintf(key, sizeof key, "%lld", (long long) doc);
	snprintf(dst, sizeof dst, "%s%s%s.ro.xml", folder, n && (folder[n - 1] == '\\' || folder[n - 1] == '/') ? "" : "\\", key);
	if (check(env) && query(env, "documents.txt", 1, key, "3", &r) == 0) {
		if (r.n == 0 || !r.s[0][0])
			fail(env, "no report output for document ", key);
		else if ((in = open_data(env, r.s[0], "rb")) && !(out = fopen(dst, "wb")))
			fail(env, "cannot write ", dst);
		while (out && (n = fread(buf, 1, sizeof buf, in)) > 0)
			fwrite(buf, 1, n, out);
		if (out && fclose(out))
			fail(env, "cannot write ", dst);
		else if (out)
			result = (*env)->NewStringUTF(env, dst);
		if (in)
			fclose(in);
	}
	clear(&r);
	return result;
}

/* TestRCPBridge's natives, on the same repository */
JNIEXPORT void JNICALL T(Initialize)(JNIEnv *env, jobject o, jstring u, jstring p, jstring k, jstring a)
{
	B(Initialize)(env, o, u, p, k, a);
}

JNIEXPORT jboolean JNICALL T(IsInitialized)(JNIEnv *env, jobject o)
{
	return B(IsInitialized)(env, o);
}

JNIEXPORT void JNICALL T(Release)(JNIEnv *env, jobject o)
{
	B(Release)(env, o);
}

JNIEXPORT jint JNICALL T(GetRepoVersion)(JNIEnv *env, jobject o)
{
	rows r = {0};
	int version = 0;
	if (check(env) && query(env, "keys.txt", 1, mainKey, "0", &r) == 0 && r.n > 0)
		version = atoi(r.s[0]);
	clear(&r);
	return version;
}

JNIEXPORT jobjectArray JNICALL T(GetDomains)(JNIEnv *env, jobject o)
{
	return B(GetDomains)(env, o);
}

JNIEXPORT jobjectArray JNICALL T(GetDocuments)(JNIEnv *env, jobject o, jlong domain)
{
	return B(GetDocuments)(env, o, domain);
}

JNIEXPORT jstring JNICALL T(GenerateRO)(JNIEnv *env, jobject o, jlong doc)
{
	return B(GenerateRO)(env, o, doc);
}
