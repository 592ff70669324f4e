/*
 * Stand-in for RCPXmlGen.dll, the host report-structure generator: the natives of
 * com.bo.RCPLibs.jni.RCPXmlGenJni. The report files (.rep) of this project hold the report
 * structure XML itself, so GenerateRSXml checks that the report file holds XML and copies it to
 * the structure file the comparison reads: the report file's name without ".rep", then
 * "\fc.rs.xml" (the callers join paths with a backslash). It returns 0, or 5 when the report file
 * is missing or holds no XML. Initiate and Terminate have nothing to set up or free here.
 */
#include <ctype.h>
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define G(name) Java_com_bo_RCPLibs_jni_RCPXmlGenJni_##name

JNIEXPORT jlong JNICALL G(Initiate)(JNIEnv *env, jobject o, jstring scmDir, jstring lang, jstring options, jstring workDir)
{
	return 0;
}

JNIEXPORT void JNICALL G(Terminate)(JNIEnv *env, jobject o)
{
}

JNIEXPORT jlong JNICALL G(GenerateRSXml)(JNIEnv *env, jobject o, jstring docName, jstring repFile, jstring xmlOut, jboolean flag)
{
	const char *rep = (*env)->GetStringUTFChars(env, repFile, NULL);
	size_t n = strlen(rep);
	char dst[4200];
	FILE *in = fopen(rep, "rb"), *out = NULL;
	int c = EOF;
	jlong result = 5;
	if (n > 4 && !strcmp(rep + n - 4, ".rep"))
		n -= 4;
	snprintf(dst, sizeof dst, "%.*s\\fc.rs.xml", (int) n, rep);
	while (in && (c = getc(in)) != EOF && isspace(c))
		;
	if (c == '<' && (out = fopen(dst, "wb"))) {
		for (; c != EOF; c = getc(in))
			putc(c, out);
		result = fclose(out) ? 5 : 0;
	}
	if (in)
		fclose(in);
	(*env)->ReleaseStringUTFChars(env, repFile, rep);
	return result;
}
