#!/usr/bin/env python3
"""Compiles every source file and checks the list of files that do not compile yet.

Passes only when the files with a compile error are exactly those named in
.ci/not-compiling.txt. With --write, rewrites that list from the compiler's output.
"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
listed_path = os.path.join(root, ".ci", "not-compiling.txt")
os.chdir(root)
subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt"], check=True)
cp = open("target/cp.txt").read().strip()
sources = []
for d, _, names in os.walk("src/main/java"):
    sources += [os.path.join(d, n) for n in names if n.endswith(".java")]
out = tempfile.mkdtemp()
run = subprocess.run(["javac", "--release", "8", "-proc:none", "-nowarn", "-Xmaxerrs", "100000",
                      "-encoding", "UTF-8", "-d", out, "-cp", cp] + sorted(sources),
                     capture_output=True, text=True)
failing = set(re.findall(r"^(src/main/java/\S+\.java):\d+: error:", run.stderr, re.M))
errors = len(re.findall(r"^src/main/java/\S+\.java:\d+: error:", run.stderr, re.M))
if run.returncode != 0 and not failing:
    sys.stderr.write(run.stderr)
    sys.exit(1)
if "--write" in sys.argv:
    with open(listed_path, "w") as f:
        f.writelines(p + "\n" for p in sorted(failing))
listed = set(l.strip() for l in open(listed_path) if l.strip())
print("%d errors in %d files; %d files listed" % (errors, len(failing), len(listed)))
ok = True
for p in sorted(failing - listed):
    print("compile error in a file not on the list: " + p); ok = False
for p in sorted(listed - failing):
    print("listed file compiles now, take it off the list: " + p); ok = False
sys.exit(0 if ok else 1)
