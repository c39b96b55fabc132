/*
 * Stand-in for the VM's native methods of com.melrarex.io.StdInputStream and StdOutputStream,
 * so that the library's standard streams work on this machine. It is not the VM, which is a
 * device runtime. Loaded with java -agentpath:target/libvm.so; HotSpot binds the natives from
 * the agent library. Standard input is file descriptor 0; the descriptor field of an
 * StdOutputStream picks 1 (STDOUT) or 2 (STDERR). Writes are unbuffered.
 */
#include <errno.h>
#include <jni.h>
#include <stdlib.h>
#include <sys/ioctl.h>
#include <unistd.h>

#define STDERR 1

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    return 0;
}

static void throwIOException(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/io/IOException");
    if (c != NULL) {
        (*env)->ThrowNew(env, c, "standard stream I/O failed");
    }
}

/* Reads up to len bytes from fd 0; 0 at the end of input, -1 after an error was thrown. */
static ssize_t readInput(JNIEnv *env, char *buf, size_t len) {
    ssize_t n;
    do {
        n = read(0, buf, len);
    } while (n < 0 && errno == EINTR);
    if (n < 0) {
        throwIOException(env);
    }
    return n;
}

JNIEXPORT jint JNICALL Java_com_melrarex_io_StdInputStream_available(JNIEnv *env, jobject self) {
    int n = 0;
    return ioctl(0, FIONREAD, &n) == 0 ? n : 0;
}

JNIEXPORT jint JNICALL Java_com_melrarex_io_StdInputStream_read(JNIEnv *env, jobject self) {
    unsigned char c;
    ssize_t n = readInput(env, (char *) &c, 1);
    return n == 1 ? c : -1;
}

JNIEXPORT jint JNICALL Java_com_melrarex_io_StdInputStream_readBytes(JNIEnv *env, jobject self,
        jbyteArray b, jint off, jint len) {
    char *buf = malloc(len);
    if (buf == NULL) {
        throwIOException(env);
        return -1;
    }
    ssize_t n = readInput(env, buf, len);
    if (n > 0) {
        (*env)->SetByteArrayRegion(env, b, off, n, (jbyte *) buf);
    }
    free(buf);
    return n > 0 ? n : -1;
}

/* The file descriptor chosen by the stream's descriptor field. */
static int outputFd(JNIEnv *env, jobject self) {
    jclass c = (*env)->GetObjectClass(env, self);
    jfieldID f = (*env)->GetFieldID(env, c, "descriptor", "I");
    return (*env)->GetIntField(env, self, f) == STDERR ? 2 : 1;
}

/* Writes all of buf, throwing IOException on an error. */
static void writeOutput(JNIEnv *env, jobject self, const char *buf, size_t len) {
    int fd = outputFd(env, self);
    while (len > 0) {
        ssize_t n = write(fd, buf, len);
        if (n < 0 && errno == EINTR) {
            continue;
        }
        if (n < 0) {
            throwIOException(env);
            return;
        }
        buf += n;
        len -= n;
    }
}

JNIEXPORT void JNICALL Java_com_melrarex_io_StdOutputStream_write(JNIEnv *env, jobject self,
        jint b) {
    char c = (char) b;
    writeOutput(env, self, &c, 1);
}

JNIEXPORT void JNICALL Java_com_melrarex_io_StdOutputStream_flush(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_melrarex_io_StdOutputStream_writeBytes(JNIEnv *env, jobject self,
        jbyteArray b, jint off, jint len) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, b, NULL);
    if (bytes != NULL) {
        writeOutput(env, self, (const char *) bytes + off, len);
        (*env)->ReleaseByteArrayElements(env, b, bytes, JNI_ABORT);
    }
}
