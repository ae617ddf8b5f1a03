#!/bin/sh
# Runs at generate-sources, after Maven has copied the AARs to target/aars: unpacks each AAR,
# puts its classes into target/classes, and packages the app's manifest, resources and assets
# with the libraries' resources into target/quotes.ap_ with Debian's aapt, writing R for the app
# and for every library package to target/generated-sources/r.
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/classes target/generated-sources/r
res="" packages=""
for aar in target/aars/*.aar; do
    dir="target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J target/generated-sources/r -F target/quotes.ap_
