#!/usr/bin/env bash
# Called by Maven (generate-sources phase) after the .aar files are copied into target/aar-files/.
# 1. Unpacks each .aar into target/aar/<artifact>/ and its classes into target/classes, which is on the compile
#    and test class path (the tests' own library, monitor, stays apart: surefire adds it).
# 2. Compiles each library's res/ and the app's src/main/res with Debian's aapt2 and links them against
#    framework-res.apk into target/resources.ap_, writing the app's and the libraries' R classes.
# 3. Writes com/android/tools/test_config.properties, where Robolectric finds resources, manifest and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
test_only=monitor

mkdir -p "$target/aar" "$target/aapt" "$target/classes" "$target/generated-test-resources/com/android/tools"

# 1. Libraries
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qqo "$aar" -d "$dir"
    [ "$name" = "$test_only" ] || unzip -qqo "$dir/classes.jar" -d "$target/classes"
  fi
done

# 2. Resources
libs=(); packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  [ "$name" = "$test_only" ] && continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] || continue
  zip=$target/aapt/$name.zip
  if [ ! -f "$zip" ] || [ "$dir" -nt "$zip" ]; then
    rm -f "$zip"; aapt2 compile --dir "$dir/res" -o "$zip"
  fi
  libs+=(-R "$zip")
done
app=()
if [ -d src/main/res ]; then
  rm -f "$target/aapt/app.zip"
  aapt2 compile --dir src/main/res -o "$target/aapt/app.zip"
  app=(-R "$target/aapt/app.zip")
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml "${libs[@]}" "${app[@]}" --auto-add-overlay \
  --java "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" "${assets[@]}" \
  -o "$target/resources.ap_"

# 3. Robolectric's configuration
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.jalsario.puzzle.games
PROPS
