#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in <build>/aars: their classes go on the class path
# (Robolectric's test-only AARs on the test class path), their res/ go to aapt, which makes R for the
# app and each library package and the binary resources Robolectric loads.
set -euo pipefail
build=$1
cd "$(dirname "$0")/.."
rm -rf "$build/aars-unpacked" "$build/generated-sources/r"
mkdir -p "$build/aars-unpacked" "$build/generated-sources/r" "$build/classes" "$build/test-classes"
res=() packages=()
for aar in "$build"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$build/aars-unpacked/$name"
    unzip -qo "$aar" -d "$dir"
    case "$name" in
        androidx.test*) out="$build/test-classes" ;;
        *) out="$build/classes" ;;
    esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # exit code 11: the jar holds nothing but META-INF
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$build/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$build/resources.ap_"
