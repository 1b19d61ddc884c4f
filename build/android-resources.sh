#!/bin/bash
# Unpacks the AAR dependencies that Maven copied into target/aar (their classes onto the class path)
# and links the app's resources with theirs into R.java and one resource apk for Robolectric.
set -euo pipefail
base="$1"; target="$2"
fw=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"; work="$target/aar/unpacked"
rm -rf "$gen" "$work"; mkdir -p "$gen" "$work" "$target/classes" "$target/test-classes"

res_args=(); packages=()
for aar in "$target"/aar/main/*.aar; do
  name=$(basename "$aar" .aar); dir="$work/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [[ "$name" == core-1.* ]]; then
    # androidx.core's attributes clash with the support library's: its R is made on its own
    aapt package -f -m --auto-add-overlay -J "$gen" -M "$dir/AndroidManifest.xml" -S "$dir/res" -I "$fw"
  elif [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res"); packages+=("$pkg")
  fi
done
# AARs only the tests need (androidx.test:monitor and the like)
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] && continue
  dir="$work/test-$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -A "$base/src/main/assets" -S "$base/src/main/res" "${res_args[@]}" -I "$fw" \
  --extra-packages "$extra" -F "$target/resources.apk"

# Robolectric finds the app's resources, manifest and assets through this file
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorrodex.video.status
PROPS
