#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar-files, puts its classes on the class path
# (target/classes for the app's libraries, target/test-classes for the test ones), then links the
# app's res with every AAR's res through Debian's aapt: R for the app and for each library package,
# and the resource APK that Robolectric reads through test_config.properties.
set -e
target=target
rm -rf $target/aars
for scope in main test; do
    classes=$target/classes
    [ $scope = test ] && classes=$target/test-classes
    mkdir -p $classes
    for aar in $target/aar-files/$scope/*.aar; do
        dir=$target/aars/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
        [ -f "$dir/classes.jar" ] && (cd $classes && jar xf "$OLDPWD/$dir/classes.jar")
    done
done
rm -rf $target/classes/META-INF $target/test-classes/META-INF

res="-S src/main/res"
packages=""
for dir in $target/aars/main/*; do
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    package=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done

mkdir -p $target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    --extra-packages "$packages" -J $target/generated-sources/r \
    -I /usr/share/android-framework-res/framework-res.apk -F $target/OIR.ap_

mkdir -p $target/test-classes/com/android/tools
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/OIR.ap_
android_custom_package=com.MIDEDEX.OIR
PROPERTIES
