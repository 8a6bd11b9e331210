#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies that Maven copied to
# target/aars, puts their classes in target/classes, generates R for the app and each library with
# aapt, and writes the test_config.properties that lets Robolectric find the app's resources.
set -e
framework_res=$1
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=""; packages=""
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename $a .aar)
    mkdir -p $d; unzip -qo $a -d $d
    if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'; fi
    if [ -d $d/res ]; then
        res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $res -A src/main/assets -I "$framework_res" --extra-packages "${packages#:}" \
    -F $t/resources.ap_
# The first commit already holds zp.satu.pratesisBETA.Manifest.
rm -f $t/generated-sources/r/zp/satu/pratesisBETA/Manifest.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=zp.satu.pratesisBETA\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" "$PWD/src/main/assets" \
    > $t/test-classes/com/android/tools/test_config.properties
