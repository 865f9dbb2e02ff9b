#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that Maven resolved (their classes go onto the
# class path) and has Debian's aapt make R, for the app and for each library, and the binary
# resources (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
n=0

# $1: class path file written by dependency:build-classpath, $2: folder the classes go to
unpack() {
    for aar in $(tr ':' ' ' < "$1"); do
        n=$((n + 1))
        d="$T/aars/$n"
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
        done
        rm -f "$2/META-INF/MANIFEST.MF"
        # android-maps-utils: its classes only (its res and manifest need Google Play services)
        case "$aar" in *android-maps-utils*) continue ;; esac
        if [ "$2" = "$T/classes" ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$T/aars-compile.txt" "$T/classes"
unpack "$T/aars-test.txt" "$T/test-classes"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F "$T/resources.ap_"
