import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (java source launcher, no extra tools):
 *  1. AAR classes.jar (+ libs/*.jar) from target/aar/* -> target/classes (androidx.test AARs -> target/test-classes)
 *  2. AAR res -> target/aar-res/* rewritten so that aapt v1 (Android 10) accepts it (see sanitize())
 *  3. aapt package: R.java for the app + extra packages, and target/app.ap_ (binary resources + manifest + assets)
 *  4. target/generated-test-resources/android/com/android/tools/test_config.properties for Robolectric
 *  5. target/src-build, stubs-build and test-src-build: src/main/java, stubs/ and src/test/java less the files and folders that build/out-of-build.txt names
 * Usage: java AndroidPrep.java <basedir> <framework-res.apk> <extra R packages, ':'-separated or ->
 */
public class AndroidPrep {
  static Path base, target, frameworkRes;
  static Set<String> fwAttrs, fwResources;

  public static void main(String[] a) throws Exception {
    base = Paths.get(a[0]).toAbsolutePath();
    frameworkRes = Paths.get(a[1]);
    String ownExtra = a.length > 2 && !a[2].equals("-") ? a[2] : "";
    target = base.resolve("target");
    mirrorSources(base.resolve("src/main/java"), target.resolve("src-build"), base.resolve("build/out-of-build.txt"));
    mirrorSources(base.resolve("stubs"), target.resolve("stubs-build"), base.resolve("build/out-of-build.txt"));
    mirrorSources(base.resolve("src/test/java"), target.resolve("test-src-build"), base.resolve("build/out-of-build.txt"));
    List<Path> aars = unpackAars(target.resolve("aar-files"), target.resolve("aar"));
    List<Path> testAars = unpackAars(target.resolve("aar-test-files"), target.resolve("aar-test"));

    // 1. classes: main AARs -> target/classes, test-scope AARs (androidx.test) -> target/test-classes
    //    (when the set of AARs changed, e.g. a version bump, start those folders afresh)
    String aarList = (aars + "\n" + testAars + "\nwith kotlin_module").replace(target.toString(), "");
    Path listFile = target.resolve("aar-stamps/aars.txt");
    if (!Files.exists(listFile) || !Files.readString(listFile).equals(aarList)) {
      deleteTree(target.resolve("aar-stamps"));
      deleteTree(target.resolve("classes"));
      deleteTree(target.resolve("test-classes"));
    }
    for (Path aar : aars) extractClasses(aar, target.resolve("classes"));
    for (Path aar : testAars) extractClasses(aar, target.resolve("test-classes"));
    Files.writeString(listFile, aarList);

    // 2. resources
    fwAttrs = frameworkAttrs();
    List<Path> resDirs = new ArrayList<>();
    List<String> packages = new ArrayList<>();      // full R via aapt --extra-packages (own packages)
    Map<String, Path> libSymbols = new LinkedHashMap<>(); // AAR package -> its R.txt (trimmed R, as AGP does)
    if (!ownExtra.isEmpty()) packages.addAll(Arrays.asList(ownExtra.split(":")));
    for (Path aar : aars) {
      Path res = aar.resolve("res");
      if (Files.isDirectory(res) && !isEmptyTree(res)) {
        Path out = target.resolve("aar-res").resolve(aar.getFileName()).resolve("res");
        if (!Files.exists(out.getParent().resolve(".done"))) {
          deleteTree(out);
          sanitize(res, out);
          Files.writeString(out.getParent().resolve(".done"), "");
        }
        resDirs.add(out);
      }
      Path rtxt = aar.resolve("R.txt");
      boolean hasRes = resDirs.contains(target.resolve("aar-res").resolve(aar.getFileName()).resolve("res"));
      if (Files.exists(rtxt) ? Files.size(rtxt) == 0 : !hasRes) continue;   // no symbols: no R class needed
      String pkg = matchOne(Files.readString(aar.resolve("AndroidManifest.xml")), "package=\"([^\"]+)\"");
      if (Files.exists(rtxt)) libSymbols.merge(pkg, rtxt, (x, y) -> x);
      else if (!packages.contains(pkg)) packages.add(pkg);                 // old AAR without R.txt: full R
    }

    // 3. aapt
    Path gen = target.resolve("generated-sources/r");
    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", frameworkRes.toString(), "-J", gen.toString(), "-F", target.resolve("app.ap_").toString(),
        "--output-text-symbols", target.toString(),
        "-S", base.resolve("src/main/res").toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed, command in target/aapt-command.txt");

    // 3b. one R class per AAR package, holding only the symbols of that AAR's R.txt, with the app's final ids
    Map<String, String> appSymbols = new HashMap<>();
    for (String l : Files.readAllLines(target.resolve("R.txt"))) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) appSymbols.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    for (Map.Entry<String, Path> e : libSymbols.entrySet()) writeLibraryR(gen, e.getKey(), e.getValue(), appSymbols);

    // 4. Robolectric build-system config (read from the test class path)
    String appPackage = matchOne(Files.readString(base.resolve("src/main/AndroidManifest.xml")), "package=\"([^\"]+)\"");
    Path cfg = target.resolve("generated-test-resources/android/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
    props.setProperty("android_resource_apk", target.resolve("app.ap_").toString());
    props.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "generated by build/AndroidPrep.java"); }
  }

  /** links every source file into out, except those under a path named (first word of a line) in the list */
  static void mirrorSources(Path src, Path out, Path list) throws IOException {
    Set<String> skip = new HashSet<>();
    if (Files.exists(list))
      for (String l : Files.readAllLines(list)) {
        String w = l.replaceAll("#.*", "").trim().split("\\s+")[0];
        if (!w.isEmpty()) skip.add(w.replaceAll("/+$", ""));
      }
    deleteTree(out);
    Files.createDirectories(out);
    if (!Files.isDirectory(src)) return;
    List<Path> all;
    try (Stream<Path> s = Files.walk(src)) { all = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : all) {
      String rel = base.relativize(f).toString().replace('\\', '/');
      boolean out_ = false;
      for (String r = rel; !out_ && r.contains("/"); r = r.substring(0, r.lastIndexOf('/'))) out_ = skip.contains(r);
      if (out_) continue;
      Path link = out.resolve(src.relativize(f));
      Files.createDirectories(link.getParent());
      Files.createSymbolicLink(link, f);
    }
  }

  /** target/aar-files/x-1.0.aar -> target/aar/x-1.0/ (once per file) */
  static List<Path> unpackAars(Path files, Path outRoot) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(files)) return out;
    List<Path> aarFiles;
    try (Stream<Path> s = Files.list(files)) { aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path f : aarFiles) {
      Path dir = outRoot.resolve(f.getFileName().toString().replaceAll("\\.aar$", ""));
      Path done = dir.resolve(".unpacked");
      if (!Files.exists(done)) {
        deleteTree(dir);
        unzip(f, dir, n -> true);
        Files.writeString(done, "");
      }
      out.add(dir);
    }
    return out;
  }

  static void extractClasses(Path aar, Path dest) throws IOException {
    Path stamp = target.resolve("aar-stamps").resolve(aar.getParent().getFileName() + "-" + aar.getFileName());
    if (Files.exists(stamp) && Files.exists(dest)) return;
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
    if (Files.isDirectory(aar.resolve("libs")))
      try (Stream<Path> s = Files.list(aar.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path j : jars) unzipClasses(j, dest);
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, "");
  }

  static void writeLibraryR(Path gen, String pkg, Path rtxt, Map<String, String> app) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String l : Files.readAllLines(rtxt)) {
      String[] f = l.split(" ", 4);
      if (f.length < 4) continue;
      String v = app.get(f[1] + " " + f[2]);
      if (v == null) continue;                 // dropped by sanitize() (API 30+ only resource)
      String[] tv = v.split(" ", 2);
      byType.computeIfAbsent(f[1], k -> new StringBuilder())
          .append("    public static final ").append(tv[0]).append(' ').append(f[2]).append(" = ")
          .append(tv[0].equals("int[]") ? "new int[]" + tv[1] : tv[1]).append(";\n");
    }
    StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    for (Map.Entry<String, StringBuilder> t : byType.entrySet())
      sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.append("}\n").toString());
  }

  static String matchOne(String s, String re) {
    Matcher m = Pattern.compile(re).matcher(s);
    if (!m.find()) throw new IllegalStateException("no match " + re);
    return m.group(1);
  }

  static void unzipClasses(Path jar, Path dest) throws IOException {
    // *.kotlin_module lists a jar's top-level Kotlin functions (viewModelScope, isVisible ...): kotlinc needs it
    unzip(jar, dest, n -> !n.startsWith("META-INF/") || n.startsWith("META-INF/services/") || n.endsWith(".kotlin_module"));
  }

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> want) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !want.test(e.getName())) continue;
        Path o = dest.resolve(e.getName()).normalize();
        if (!o.startsWith(dest)) continue;
        Files.createDirectories(o.getParent());
        Files.copy(z, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** attr names of the framework-res.apk that aapt links against (API 29 for Debian's aapt). */
  static Set<String> frameworkAttrs() throws Exception {
    fwResources = new HashSet<>();
    Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
    Set<String> s = new HashSet<>();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      Pattern pat = Pattern.compile("android:([a-z]+)/([A-Za-z0-9_]+)");
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = pat.matcher(l);
        if (!m.find()) continue;
        fwResources.add(m.group(1) + "/" + m.group(2));
        if (m.group(1).equals("attr")) s.add(m.group(2));
      }
    }
    p.waitFor();
    if (s.size() < 1000) throw new IllegalStateException("could not read attrs of " + frameworkRes);
    return s;
  }

  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

  /**
   * Rewrites AAR resources compiled for aapt2 into what aapt v1 + API 29 framework-res accepts:
   *  - @android:color/X unknown to API 29 (system_accent1_600 ...) -> #ff808080; android:X="..." attributes
   *    unknown to API 29 (android:lStar in color-v31) removed
   *  - <macro> (aapt2): inlined at every @macro/ use, then removed
   *  - <id name=x/> -> <item type="id" name=x/>;  <dimen>NN%</dimen> -> <item type="dimen">NN%</item>
   *  - declare-styleable: duplicate attrs removed, format= dropped on android: attrs,
   *    android:X unknown to the framework -> own attr android_X (keeps the R.styleable.*_android_X field)
   *  - style items for unknown android:X attrs removed
   *  - layouts etc.: @id/x -> @+id/x (aapt v1 does not accept forward references)
   */
  static void sanitize(Path res, Path out) throws IOException {
    Map<Path, String> texts = new TreeMap<>();
    Map<Path, Path> binaries = new TreeMap<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = res.relativize(f);
        if (f.toString().endsWith(".xml")) texts.put(rel, Files.readString(f));
        else binaries.put(rel, f);
      }
    }
    Map<String, String> macros = new HashMap<>();
    for (Map.Entry<Path, String> e : texts.entrySet()) {
      if (!e.getKey().getName(0).toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(e.getValue());
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      e.setValue(e.getValue().replaceAll("\\s*<macro name=\"[^\"]+\">.*?</macro>", ""));
    }
    for (Map.Entry<Path, String> e : texts.entrySet()) {
      String t = e.getValue();
      for (int i = 0; i < 10 && t.contains("@macro/"); i++)
        t = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t).replaceAll(mr -> Matcher.quoteReplacement(macros.get(mr.group(1))));
      // framework colors newer than API 29 (@android:color/system_accent1_600 ...): a fixed grey
      t = Pattern.compile("@android:color/([A-Za-z0-9_]+)").matcher(t)
          .replaceAll(mr -> fwResources.contains("color/" + mr.group(1)) ? Matcher.quoteReplacement(mr.group()) : "#ff808080");
      if (e.getKey().getName(0).toString().startsWith("values")) {
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        t = Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>", Pattern.DOTALL).matcher(t)
            .replaceAll(mr -> fwAttrs.contains(mr.group(1)) ? Matcher.quoteReplacement(mr.group(0)) : "");
        t = Pattern.compile("(<declare-styleable[^>]*>)(.*?)</declare-styleable>", Pattern.DOTALL).matcher(t)
            .replaceAll(mr -> Matcher.quoteReplacement(styleable(mr.group(1), mr.group(2))));
      } else {
        t = t.replace("\"@id/", "\"@+id/");
        t = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"").matcher(t)   // android:lStar="94" etc.
            .replaceAll(mr -> fwAttrs.contains(mr.group(1)) ? Matcher.quoteReplacement(mr.group()) : "");
      }
      Path o = out.resolve(e.getKey().toString());
      Files.createDirectories(o.getParent());
      Files.writeString(o, t);
    }
    for (Map.Entry<Path, Path> e : binaries.entrySet()) {
      Path o = out.resolve(e.getKey().toString());
      Files.createDirectories(o.getParent());
      Files.copy(e.getValue(), o, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);

  static String styleable(String open, String body) {
    Set<String> seen = new HashSet<>();
    StringBuilder sb = new StringBuilder(open);
    Matcher m = ATTR.matcher(body);
    while (m.find()) {
      String s = m.group();
      String n = matchOne(s, "name=\"([^\"]+)\"");
      if (!seen.add(n)) continue;
      if (n.startsWith("android:")) {
        s = s.replaceAll("\\s+format=\"[^\"]*\"", "");
        if (!fwAttrs.contains(n.substring(8)))
          s = "<attr name=\"android_" + n.substring(8) + "\" format=\"float|integer|boolean|color|dimension|reference|string|fraction\"/>";
      }
      sb.append("\n        ").append(s);
    }
    return sb.append("\n    </declare-styleable>").toString();
  }

  static boolean isEmptyTree(Path p) throws IOException {
    try (Stream<Path> s = Files.walk(p)) { return s.noneMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}
