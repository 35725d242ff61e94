#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes onto target/classes, the test
# ones onto target/test-classes), runs Debian's aapt over the app's and the libraries' res to
# make every R.java and the resource package, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1
base=$(pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # aar, classes folder
    local name dir
    name=$(basename "$1" .aar)
    dir="$target/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$1")
        [ -f "$dir/classes.jar" ] && (cd "$2" && jar xf "$dir/classes.jar")
        rm -rf "$2/META-INF"
        touch "$dir/.done"
    fi
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do unpack "$aar" "$target/test-classes"; done

res=(-S src/main/res)
packages=()
for dir in "$target"/aar/*/; do
    case "$dir" in */monitor-*|*/espresso-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package com.evdario.mall \
    --extra-packages "$extra" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/mall.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/mall.ap_
android_custom_package=com.evdario.mall
PROPS
