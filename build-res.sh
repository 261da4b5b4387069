set -e
S=; P=
mkdir -p target/classes
for a in target/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*' || [ $? = 11 ]  # 11: a jar with nothing outside META-INF
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ --extra-packages ${P#:}
