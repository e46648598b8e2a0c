#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars: their classes go into target/classes, their res/
# to aapt. Glide and vlayout are remapped from the support library to androidx first (build/jarjar-rules.txt).
# aapt then makes R for the app and for every library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/unpacked"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 reads <item type="id"/> but not <id/>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  jar=$dir/classes.jar
  if [ -f "$target/support-libs/$name.jar" ]; then
    jar=$target/support-libs/$name.jar
  fi
  [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
  # Kotlin finds the top-level functions of a class directory (core-ktx's bundleOf) through their .kotlin_module
  [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true; }
  for lib in "$dir"/libs/*.jar; do
    [ -f "$lib" ] && unzip -q -o "$lib" -d "$classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for jar in "$target"/support-libs/*.jar; do
  [ -f "$jar" ] || continue
  [ -d "$target/unpacked/$(basename "$jar" .jar)" ] || unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
done

# The app's own library packages whose R comes from aapt too (the numbered R classes of the first commit stay)
packages+=(com.telrono.core com.synenor.widgets com.synenor.glide cj.mobile com.synenor.gdtcomponent com.qq.e)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

# Robolectric's own AARs: their classes on the test class path
for aar in "$target"/test-aars/*.aar; do
  unzip -q -o -p "$aar" classes.jar > "$target/unpacked/$(basename "$aar" .aar).jar"
  unzip -q -o "$target/unpacked/$(basename "$aar" .aar).jar" -d "$target/test-classes" -x 'META-INF/*'
done

# Robolectric reads the binary resources through this file on the test class path
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.telrono.caipudaquan
PROPS
