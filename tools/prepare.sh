#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (see pom.xml), after maven-dependency-plugin has copied
# every AAR into target/aar/ and the Kotlin compiler plugins into target/kplugins/:
#  1. target/generated-sources/app: src/main/java less the files that left-out.txt names, and stubs/app;
#  2. the AARs' classes (classes.jar, libs/*.jar) into target/classes, so that they stand on the compile and test class paths;
#  3. Debian's aapt makes the resource table of src/main/res and of every AAR's res/ (target/app.ap_) and the R classes
#     of the app, of its modules' packages and of every AAR package;
#  4. the parcelize compiler plugin with its relocation undone (tools/Unrelocate.java).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
SRC=$T/generated-sources/app

rm -rf "$SRC"; mkdir -p "$SRC"
grep -v '^#' left-out.txt | cut -f1 | grep . | sort > $T/left-out.paths || true
(cd src/main/java && find . -type f | sed 's|^\./||' | sort) | comm -23 - $T/left-out.paths > $T/compiled.paths
tar -C src/main/java -cf - -T $T/compiled.paths | tar -C "$SRC" -xf -
# the stand-ins of unserved libraries that the app's code calls (stubs/app) build with the app; the rest of stubs/
# (the stand-in shop, the shadows) with the tests
mkdir -p "$SRC/stubs" $T/generated-test-sources/stubs
cp stubs/app/*.kt "$SRC/stubs/"
rm -f $T/generated-test-sources/stubs/*.kt; cp stubs/*.kt $T/generated-test-sources/stubs/

mkdir -p $T/classes
if [ ! -f $T/aar/.classes-done ]; then
  for aar in $T/aar/*.aar; do unzip -qq -o "$aar" -d "${aar%.aar}"; done
  # aapt v1 reads <item type="id"> where the AARs, built by aapt2, write <id>
  find $T/aar -path '*/res/values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
  # and knows the framework's attributes up to API 29 (Debian's framework-res.apk): drop the newer ones that AARs use
  find $T/aar -path '*/res/*' -name '*.xml' -exec sed -i -E 's#<attr name="android:(lStar)"\s*/>##g; s#android:(lStar)="[^"]*"##g' {} +
  for jar in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d $T/classes
    # two AARs may name their Kotlin module file alike: keep each under its AAR's name
    for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
      name=${jar#$T/aar/}
      unzip -p "$jar" "$m" > "$T/classes/META-INF/${name//\//_}_${m#META-INF/}"
    done
  done
  rm -f $T/classes/module-info.class $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
  touch $T/aar/.classes-done
fi

packages=$(find src/main/java -name R.java | sed 's|src/main/java/||; s|/R.java||; s|/|.|g' | grep -vx com.peltatro.app)
packages+=" com.pierfrancescosoffritti.androidyoutubeplayer.core.customui"  # the ids of the custom-ui stand-in
res_args=(-S src/main/res)
for dir in $T/aar/*/; do
  if [ -d "$dir/res" ] && [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    packages+=" $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p $T/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(echo $packages | tr ' ' '\n' | sort -u | paste -sd:)" \
  -J "$SRC" -F $T/app.ap_ > $T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }

[ -f $T/kplugins/parcelize.jar ] || java tools/Unrelocate.java $T/kplugins/kotlin-parcelize-compiler.jar $T/kplugins/parcelize.jar
