#!/bin/bash
# Unpacks the AARs that Maven copied (their classes into the class folders, their res for aapt),
# then runs Debian's aapt once: R.java for the app, the bundled libraries and every AAR's package,
# and the resource apk that Robolectric loads.
# Arguments: target folder, framework-res.apk, R output folder, resource apk.
set -e
TARGET=$1 FRAMEWORK=$2 GEN=$3 APK=$4
APP=tr.com.privelia.mobile.android.okeybanko
PACKAGES=belrenex.privacypolicylib:zenlanex.otherapps
RES=()
rm -rf "$TARGET/aar" "$GEN"
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$GEN"
for scope in main test; do
    out=classes; [ $scope = test ] && out=test-classes
    for aar in "$TARGET"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir="$TARGET/aar/$(basename "$aar" .aar)"
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$TARGET/$out"
        done
        [ $scope = test ] && continue
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            # aapt1 does not know aapt2's <id name="x"/> tag
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            RES+=(-S "$dir/res")
        fi
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        # these two packages keep their R in src/main/java
        case "$pkg" in androidx.lifecycle.process|com.google.android.gms.plus|"") ;; *) PACKAGES="$PACKAGES:$pkg" ;; esac
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${RES[@]}" -A src/main/assets -J "$GEN" --extra-packages "$PACKAGES" -F "$APK"
