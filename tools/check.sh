#!/usr/bin/env bash
# Team helper: compile-checks the whole tree (app, stubs, back end, tests) into a private temp folder,
# without touching target/ (needs one earlier `mvn generate-sources` for the class path). Prints errors.
cd "$(dirname "$0")/.."
D=$(mktemp -d /tmp/check.XXXXXX)
bash tools/android-prep.sh "$D/r" || { echo "aapt failed"; rm -rf "$D"; exit 1; }
CP="target/classes:$(cat target/cp.txt)"
find src/main/java stubs/java "$D/r" -name '*.java' > "$D/main.txt"
javac -nowarn -encoding UTF-8 --release 8 -proc:none -Xmaxerrs 1000 -d "$D/main" -cp "$CP" @"$D/main.txt" 2>&1 | grep -v '^Note:'
rc=${PIPESTATUS[0]}
if [ "$rc" = 0 ] && [ "${1:-}" != "--main" ]; then
    find src/test/java stubs/backend/java -name '*.java' 2>/dev/null > "$D/test.txt"
    if [ -s "$D/test.txt" ]; then
        javac -nowarn -encoding UTF-8 --release 11 -proc:none -Xmaxerrs 1000 -d "$D/test" -cp "$D/main:target/test-classes:$CP" @"$D/test.txt" 2>&1 | grep -v '^Note:'
        rc=${PIPESTATUS[0]}
    fi
fi
rm -rf "$D"
[ "$rc" = 0 ] && echo "check: compiles"
exit $rc
