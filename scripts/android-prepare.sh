#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and makes R (and the resource apk that
# Robolectric reads) with aapt from the app's res/ and the res/ of every AAR.
# Usage: android-prepare.sh <build directory>
set -euo pipefail
out="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar folder> <classes folder>
    local dir="$1" classes="$2"
    mkdir -p "$classes"
    for aar in "$dir"/*.aar; do
        [ -e "$aar" ] || continue
        # the test class path has target/classes already
        [ "$dir" != "$out/aar/test" ] || [ ! -e "$out/aar/main/$(basename "$aar")" ] || continue
        local x="$dir/x/$(basename "$aar" .aar)"
        if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
            rm -rf "$x"; mkdir -p "$x"
            unzip -q -o "$aar" -d "$x"
        fi
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
        done
    done
}
unpack "$out/aar/main" "$out/classes"
unpack "$out/aar/test" "$out/test-classes"

# Resource folders: the app's first (the first -S wins), then each AAR's.
args=(-S "$root/src/main/res")
packages=(com.cyrenex.lib_viewlist com.cyrenex.listviewrefreshandload)
for x in "$out"/aar/main/x/*; do
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        args+=(-S "$x/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
gen="$out/generated-sources/aapt"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" -F "$out/mall-res.apk"
# src/main/java holds the app's Manifest.java already: build one copy.
rm -f "$gen/com/caldara/mall/Manifest.java"
