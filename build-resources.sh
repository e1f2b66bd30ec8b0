#!/usr/bin/env bash
# Unpacks the AAR dependencies for the JVM build and links the app's resources with aapt2.
# Called by Maven (generate-sources) with the AAR classpath as its one argument.
# Writes target/classes (AAR classes), target/resources.ap_ and target/generated-sources/r (R.java).
set -euo pipefail
aars="${1:-}"
target=target
work=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes"

links=()
packages=()
IFS=: read -ra list <<< "$aars"
for aar in "${list[@]}"; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/$name.zip"
        links+=(-R "$work/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

aapt2 compile --dir src/main/res -o "$work/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml -o "$target/resources.ap_" \
    --java "$gen" ${extra:+--extra-packages "$extra"} --auto-add-overlay "${links[@]}" -R "$work/app.zip"
