#!/bin/sh
# Unpacks each AAR ($1, a colon-separated list) into target/classes and makes R with Debian's aapt
# from src/main/res and the AARs' res, into target/gen, with the resource apk target/r.apk.
set -e
mkdir -p target/aar target/classes target/gen
S= P=
for a in $(echo $1 | tr : ' '); do
  d=target/aar/${a##*/}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res" P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# aapt v1 rejects <id name=.../> in some AARs
sed -i 's/<id /<item type="id" /' target/aar/*/res/values*/*.xml
aapt p -fm --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S --extra-packages ${P#:} -J target/gen -F target/r.apk
