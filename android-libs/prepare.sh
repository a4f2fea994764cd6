#!/usr/bin/env bash
# Puts the Android libraries on the class path and builds the resources:
# each jar, and each AAR's classes.jar and libs/*.jar, is unpacked into target/classes (Maven puts no
# AAR on a class path); aapt packages the app's resources with the libraries' into resources.ap_ and
# writes an R class for every library package, compiled here. The app's own R.java files are given.
set -euo pipefail
target=$1
root=$(cd "$2" && pwd)
android_jar=$3
classes=$target/classes
aars=$target/aars
gen=$target/generated-r

unzip_into() { unzip -qo "$1" -d "$2" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'; }

if [ ! -f "$target/unpacked.stamp" ]; then
    rm -rf "$classes" "$aars"
    mkdir -p "$classes" "$aars"
    for jar in "$target"/libs/*.jar; do unzip_into "$jar" "$classes"; done
    for aar in "$target"/libs/*.aar; do
        dir=$aars/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip_into "$jar" "$classes"; fi
        done
    done
    # aapt 1 rejects <id name="x"/> and androidx.core's android:lStar attribute.
    find "$aars" -path '*/res/*' -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
    touch "$target/unpacked.stamp"
fi

res_args=()
packages=()
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"
rm -rf "$gen/com/landerel"
find "$gen" -name '*.java' > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -cp "$android_jar" -d "$classes" @"$target/r-sources.txt"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.landerel.app
PROPS
