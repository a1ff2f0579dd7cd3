#!/usr/bin/env bash
# Build helper (run by Maven in generate-sources): lays out the compiled sources without the files
# the pom keeps out ($1), unpacks the AARs onto the class path, generates every R class with
# Debian's aapt, builds the resource package and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java as links, less the excluded files.
rm -rf $T/src-main && mkdir -p $T/src-main
cp -rs "$PWD/src/main/java/." $T/src-main/
for pattern in $1; do rm -f $T/src-main/$pattern; done

# 2. AARs: classes to the class path, resources and assets collected.
sig=$(ls -R $T/aar src/main/res src/main/assets src/main/AndroidManifest.xml 2>/dev/null; find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $T/resources.ap_ 2>/dev/null || echo new)
if [ -f $T/aapt.sig ] && [ "$sig" = "$(cat $T/aapt.sig)" ] && [ -f $T/resources.ap_ ]; then
    rm -rf $T/aar; exit 0
fi
rm -rf $T/exploded $T/generated-sources/aapt && mkdir -p $T/exploded $T/generated-sources/aapt $T/classes $T/test-classes
res_args=() ; asset_args=(-A src/main/assets) ; packages=com.garneren.bussnesscommon:com.garneren.business.mine:com.garneren.business.push:com.garneren.business.service:com.garneren.businessoffline
for scope in $(ls $T/aar); do
    dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
    for aar in $T/aar/$scope/*.aar; do
        x=$T/exploded/$(basename "$aar" .aar); unzip -qo "$aar" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d $dest; done
        [ -d "$x/res" ] && res_args+=(-S "$x/res")
        [ -d "$x/assets" ] && asset_args+=(-A "$x/assets")
        if [ -s "$x/R.txt" ]; then packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1); fi
    done
done
rm -rf $T/aar
# aapt v1 does not know two aapt2-era forms in the libraries' values files.
find $T/exploded -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${asset_args[@]}" -I $FW -J $T/generated-sources/aapt --custom-package com.pingan.smt \
    --extra-packages "$packages" -F $T/resources.ap_
rm $T/generated-sources/aapt/com/pingan/smt/Manifest.java # the app keeps its own Manifest.permission
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pingan.smt
PROPS
echo "$sig" > $T/aapt.sig
