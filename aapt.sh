#!/bin/bash
# Unpacks each AAR that Maven copied into $1, puts its classes into target/classes, and makes R for
# zennelor.rezk and every AAR with resources, and the resource APK that Robolectric reads.
set -e
res=(-S src/main/res)
packages=()
mkdir -p target/classes target/generated-sources/r
for file in "$(cd "$1" && pwd)"/*.aar; do
    aar="${file%.aar}"
    rm -rf "$aar" && mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    [ -f "$aar/classes.jar" ] && (cd target/classes && jar xf "$aar/classes.jar")
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -J target/generated-sources/r -F target/resources.ap_ ${extra:+--extra-packages "$extra"}
