#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with theirs (pom.xml runs it
# in generate-sources): R.java for the app and each library package, target/resources.ap_ and the
# test_config.properties through which Robolectric finds them.
set -e
base=$(cd "${1:-.}" && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  out="$target/aar-classes"
  case "$name" in androidx.test*) out="$target/test-classes" ;; esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? -eq 11 ]
    done
    touch "$dir/.done"
  fi
  # AndroidX's attributes clash with the support library's: their classes are enough.
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# target/aar-classes keeps them apart from the app's own classes (build/excludes.py compiles against it).
[ -f "$target/classes/.aars" ] || { cp -r "$target/aar-classes/." "$target/classes/" && touch "$target/classes/.aars"; }
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# _FileRecycleAdapter (first commit) reads the app's layouts through com.ipaulpro.afilechooser.R.
packages+=(com.ipaulpro.afilechooser)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
PROPS
