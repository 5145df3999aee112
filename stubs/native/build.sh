#!/bin/sh
# Builds the stand-in native key libraries (kalues.c) and the GIF library (gif.c) into $2 (default target/native) with gcc;
# $1 is the JDK home (for jni.h). Run by the build; runs load them with -Djava.library.path=$2.
set -e
jdk="${1:-$JAVA_HOME}"
out="${2:-target/native}"
src="$(dirname "$0")/kalues.c"
mkdir -p "$out"
for lib in native-lib flipper-native-lib pl_droidsonroids_gif; do
    [ "$lib" = pl_droidsonroids_gif ] && src="$(dirname "$0")/gif.c"
    if [ ! -f "$out/lib$lib.so" ] || [ "$src" -nt "$out/lib$lib.so" ]; then
        gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$src" -o "$out/lib$lib.so"
    fi
done
