#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# 1. unpacks every resolved AAR and puts its classes on the class path (test-only AARs on the test
#    class path); SmartRefreshLayout's AARs get the support-to-androidx rename first (scripts/jetify.py);
# 2. links src/main/res with every AAR's res/ through Debian's aapt against framework-res.apk;
# 3. writes the app's R and the same R for each library package and each package the code imports an R from.
# Usage: android-build.sh <framework-res.apk>
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
work=$t/aar
gen=$t/generated-sources/r
rm -rf "$work" "$gen" "$t/aar-res"
mkdir -p "$work" "$gen" "$t/aar-res/ids/values" "$t/classes" "$t/test-classes"
jetifier=$(ls "$t"/jetifier/jetifier-core-*.jar)

entries() { tr ':' '\n' < "$1" | sed '/^$/d'; }
runtime=$(entries "$t/aars-runtime.txt")

unpack_classes() {   # <aar dir> <destination>
    local jars=("$1/classes.jar")
    [ -d "$1/libs" ] && jars+=("$1"/libs/*.jar)
    for jar in "${jars[@]}"; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    rm -rf "$2/module-info.class" "$2/META-INF/versions"
}

res_args=()
packages=(com.raldevan.base.app cn.jiguang.sdk)
for aar in $(entries "$t/aars-test.txt"); do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -qo "$aar" -d "$dir"
    if ! grep -qxF "$aar" <<< "$runtime"; then
        unpack_classes "$dir" "$t/test-classes"
        continue
    fi
    if [[ $name == refresh-* ]]; then
        mkdir -p "$dir/jetified"
        unpack_classes "$dir" "$dir/jetified"
        python3 scripts/jetify.py "$jetifier" "$dir/jetified" "$dir/res"
        cp -r "$dir/jetified/." "$t/classes/"
    else
        unpack_classes "$dir" "$t/classes"
    fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$package" ] && packages+=("$package")
    [ -f "$dir/R.txt" ] && awk '$2 == "id" {print $3}' "$dir/R.txt" >> "$t/aar-res/ids.txt"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
        res_args+=(-S "$dir/res")
    fi
done

# Some AARs ship R classes of their own; the generated ones below replace them.
find "$t/classes" \( -name 'R.class' -o -name 'R$*.class' \) -delete

# Ids that some AAR layouts name with @id/ before any file declares them.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    sort -u "$t/aar-res/ids.txt" 2>/dev/null | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$t/aar-res/ids/values/ids.xml"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -S "$t/aar-res/ids" "${assets[@]}" \
    -J "$gen" -F "$t/resources.ap_"

app_r=$gen/com/valletra/app/R.java
perl -0pi -e 's#/\*.*?\*/\n?##gs; s#\n\s*\n#\n#g' "$app_r"
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$package" = com.valletra.app ] && continue
    [ -f "src/main/java/${package//.//}/R.java" ] && continue
    mkdir -p "$gen/${package//.//}"
    sed "1,/^package /s#^package .*#package $package;#" "$app_r" > "$gen/${package//.//}/R.java"
done
