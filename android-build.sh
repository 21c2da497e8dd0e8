#!/usr/bin/env bash
# Called by pom.xml. "main": unpacks the main AARs' classes into target/classes, links the app's
# and the AARs' resources with Debian's aapt into target/resources.ap_ and compiles the AARs' R
# classes. "test": unpacks the test AARs' classes into target/test-classes and writes the
# test_config.properties through which Robolectric finds the resources.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR_DIR CLASSES_DIR: each AAR to target/aars/x/NAME, its jars into CLASSES_DIR
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    dir=$target/aars/x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}

if [ "$1" = main ]; then
  unpack "$target/aars/main" "$target/classes"
  extra=$target/aars/extra-res/values
  mkdir -p "$extra"
  # framework-res (API 29) has no android:lStar: the AARs get an app attribute in its place.
  echo '<resources><attr name="android_lStar" format="float"/></resources>' > "$extra/attrs.xml"
  args=(-S src/main/res -S "$target/aars/extra-res")
  packages=()
  for aar in "$target"/aars/main/*.aar; do
    dir=$target/aars/x/$(basename "$aar" .aar)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' \
      -e 's|android:lStar|android_lStar|g' {} +
    args+=(-S "$dir/res")
  done
  gen=$target/generated-sources/r
  rm -rf "$gen" && mkdir -p "$gen" "$target/assets"
  # framework-res (API 29) has no android:dataExtractionRules (API 31): aapt links a copy without it.
  grep -v 'android:dataExtractionRules' src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"
  aapt package -f --auto-add-overlay --no-version-vectors -M "$target/AndroidManifest.xml" \
    "${args[@]}" -I "$framework" -F "$target/resources.ap_" -m -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
  # The project's own R.java (src/main/java) keeps its ids; public.xml makes aapt give the same.
  rm -f "$gen/com/example/smartworkroster/R.java"
  javac -nowarn -d "$target/classes" $(find "$gen" -name '*.java')
else
  unpack "$target/aars/test" "$target/test-classes"
  config=$target/test-classes/com/android/tools
  mkdir -p "$config"
  cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.smartworkroster
EOF
fi
