#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AAR dependencies onto the class paths,
# runs aapt for R and the resource apk that Robolectric loads, and makes the stand-in servers'
# self-signed certificate. Argument: the keystore password.
set -eu
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res_args=()
packages=()
n=0
unpack() { # $1 aar, $2 class folder
    n=$((n + 1))
    local dir=$T/aar/$n-$(basename "$1" .aar)
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}

IFS=: read -ra compile_aars < $T/aar-compile.txt || true
IFS=: read -ra test_aars < $T/aar-test.txt || true
for aar in "${compile_aars[@]}"; do unpack "$aar" $T/classes; done
for aar in "${test_aars[@]}"; do
    case ":$(cat $T/aar-compile.txt):" in *":$aar:"*) ;; *) unpack "$aar" $T/test-classes ;; esac
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.welmera.salvin.chorkinews
EOF

if [ ! -f $T/stub-keystore.p12 ]; then
    hosts=$(awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' stubs/hosts)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore $T/stub-keystore.p12 -storepass "$1" -keypass "$1" -dname CN=localhost \
        -ext "SAN=${hosts%,}" > /dev/null
fi
