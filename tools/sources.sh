#!/bin/bash
# Lays out the compile set in target/src: a link to every .java/.kt file of src/main/java and stubs/, less the
# files that the pom's exclusion list (build.excludes, passed as $1) names.
set -e
rm -rf target/src; mkdir -p target/src
ex=$(mktemp)
for f in $1; do echo "$f"; done | sort -u > $ex
find src/main/java stubs -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null | sort | comm -23 - $ex > target/src.list
while read f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/}
  mkdir -p "target/src/$(dirname "$rel")"; cp "$f" "target/src/$rel"
done < target/src.list
rm -f $ex
echo "compile set: $(wc -l < target/src.list) files"
