#!/usr/bin/env bash
# Builds the stand-in for the native map engine (the real engine can't be had) into the five
# library names that BaseLib and Navigate load: every function lives in libegt_kernel_ndk.so,
# the other four are empty. Usage: stubs/build.sh <JDK home> <output folder>
set -euo pipefail
jdk="$1"
out="$2"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out"
flags=(-shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux")
gcc "${flags[@]}" -o "$out/libegt_kernel_ndk.so" "$here"/*.c -lm
for lib in egt_analyser_ndk egt_sdkapi_ndk egt_jni4java_ndk gise_navigate; do
    gcc "${flags[@]}" -o "$out/lib$lib.so" -x c /dev/null
done
