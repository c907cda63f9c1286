#!/bin/sh
# Unpacks the AARs that Maven copied into $1/aars and runs Debian's aapt over the app's and their
# resources: R classes in $1/generated-sources/r, the packed resources in $1/resources.ap_.
set -e
target="$1"
platform="$2"
mkdir -p "$target/classes" "$target/generated-sources/r"
resdirs=""
packages=""
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    rm -rf "$target/classes/META-INF"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || [ -s "$dir/R.txt" ]; then
        for values in "$dir"/res/values*/*.xml; do
            [ -f "$values" ] && sed -i 's/<id name=/<item type="id" name=/g' "$values"
        done
        mkdir -p "$dir/res"
        resdirs="$resdirs -S $dir/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="${packages:+$packages:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resdirs \
    -I "$platform" -J "$target/generated-sources/r" --extra-packages "$packages" \
    -F "$target/resources.ap_"
