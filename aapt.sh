#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes or target/test-classes) and runs aapt
# to make R.java and the resources apk that Robolectric loads.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/aapt

unpack() { # aar folder, class output folder
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        d=$T/aar-x/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -S $T/aar-x/appcompat-v7-*/res -S $T/aar-x/stickylistheaders-*/res \
    --extra-packages android.support.v7.appcompat:se.emilsjolander.stickylistheaders \
    -J $T/generated-sources/aapt -F $T/resources.ap_
# com/ixnero/Manifest.java is the app's own
find $T/generated-sources/aapt -name Manifest.java -delete
