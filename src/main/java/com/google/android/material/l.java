/*
 * Holds a set of int fields and int arrays, each assigned exactly once in the static block below;
 * no method reads, combines or changes them here. The scalar fields take small values from 0 to
 * 74, often repeated across fields, and several runs of them count up by one with as many steps as
 * a particular array has entries. Each array lists distinct values in strictly ascending order,
 * and many values recur in more than one array. Callers read the fields directly, and the first
 * such read runs the static block before any value is returned.
 */
package com.google.android.material;

/**
 * Has only static state and no methods, so every value lives in the fields below and is fixed once
 * class initialization has finished.
 */
public final class l {

  /**
   * Declared blank final and assigned only in the static block, so these are not constant
   * variables: the compiler does not inline their values into other classes, and they cannot serve
   * as case labels in a switch. A field added here must also be assigned exactly once in the
   * static block, or compilation fails.
   */
  public static final int A;
  public static final int A1;
  public static final int A2;
  public static final int A4;
  public static final int A5;
  public static final int A6;
  public static final int B;
  /**
   * Values are not unique across fields: B0, B3, C1, D0 and many others are all 0, so a value
   * alone never tells which field it came from.
   */
  public static final int B0;
  public static final int B2;
  public static final int B3;
  public static final int B4;
  public static final int B5;
  public static final int B6;
  public static final int C;
  public static final int C1;
  public static final int C2;
  public static final int C3;
  public static final int C4;
  public static final int C5;
  public static final int C6;
  public static final int D;
  public static final int D0;
  public static final int D1;
  public static final int D2;
  public static final int D3;
  public static final int D6;
  public static final int E;
  public static final int E0;
  public static final int E1;
  public static final int E2;
  public static final int E3;
  public static final int E5;
  public static final int E6;
  public static final int F;
  public static final int F0;
  public static final int F2;
  public static final int F4;
  public static final int F6;
  public static final int G;
  public static final int G0;
  public static final int G3;
  public static final int G4;
  public static final int G5;
  public static final int G6;
  public static final int H;
  public static final int H0;
  public static final int H2;
  public static final int H3;
  public static final int H4;
  public static final int H5;
  public static final int H6;
  public static final int I;
  public static final int I0;
  public static final int I2;
  public static final int I4;
  public static final int I5;
  public static final int I6;
  public static final int J0;
  public static final int J2;
  public static final int J3;
  public static final int J4;
  public static final int J5;
  public static final int J6;
  public static final int K;
  public static final int K0;
  public static final int K1;
  public static final int K2;
  public static final int K3;
  public static final int K5;
  public static final int K6;
  public static final int L;
  public static final int L0;
  public static final int L1;
  public static final int L2;
  public static final int L5;
  public static final int L6;
  public static final int M;
  public static final int M0;
  public static final int M2;
  public static final int M3;
  public static final int M5;
  public static final int M6;
  public static final int N;
  public static final int N0;
  public static final int N3;
  public static final int N4;
  public static final int N5;
  public static final int N6;
  public static final int O;
  public static final int O0;
  public static final int O1;
  public static final int O2;
  public static final int O4;
  public static final int O5;
  public static final int O6;
  public static final int P;
  public static final int P0;
  public static final int P2;
  public static final int P4;
  public static final int P5;
  public static final int P6;
  public static final int Q;
  public static final int Q0;
  public static final int Q2;
  public static final int Q3;
  public static final int Q4;
  public static final int Q5;
  public static final int Q6;
  public static final int R;
  public static final int R0;
  public static final int R2;
  public static final int R3;
  public static final int R4;
  public static final int R5;
  public static final int R6;
  public static final int S;
  public static final int S0;
  public static final int S1;
  public static final int S3;
  public static final int S4;
  public static final int S5;
  public static final int S6;
  public static final int T;
  public static final int T0;
  public static final int T1;
  public static final int T2;
  public static final int T3;
  public static final int T4;
  public static final int T5;
  public static final int T6;
  public static final int U;
  public static final int U0;
  public static final int U1;
  public static final int U2;
  public static final int U3;
  public static final int U4;
  public static final int U5;
  public static final int U6;
  public static final int V;
  public static final int V0;
  public static final int V2;
  public static final int V4;
  public static final int V5;
  public static final int V6;
  public static final int W;
  public static final int W0;
  public static final int W2;
  public static final int W3;
  public static final int W4;
  public static final int W5;
  public static final int W6;
  public static final int X;
  public static final int X0;
  public static final int X2;
  public static final int X3;
  public static final int X5;
  public static final int X6;
  public static final int Y;
  public static final int Y0;
  public static final int Y2;
  public static final int Y3;
  public static final int Y4;
  public static final int Y5;
  public static final int Y6;
  /**
   * Declaration order here follows no single rule by value (z sits between Y6 and Z0), so the
   * assignment list, not this list, is where the numeric runs can be read off.
   */
  public static final int z;
  public static final int z0;
  public static final int z1;
  public static final int z2;
  public static final int z4;
  public static final int z5;
  public static final int z6;
  public static final int Z0;
  public static final int Z2;
  public static final int Z5;
  public static final int Z6;
  public static final int a1;
  public static final int a3;
  public static final int a6;
  public static final int a7;
  public static final int b1;
  public static final int b2;
  public static final int b3;
  public static final int b4;
  public static final int b6;
  public static final int c0;
  public static final int c1;
  public static final int c2;
  public static final int c4;
  public static final int c5;
  public static final int c6;
  public static final int c7;
  public static final int d;
  public static final int d0;
  public static final int d1;
  public static final int d2;
  public static final int d3;
  public static final int d4;
  public static final int d5;
  public static final int d6;
  public static final int d7;
  public static final int e;
  public static final int e0;
  public static final int e1;
  public static final int e2;
  public static final int e3;
  public static final int e4;
  public static final int e5;
  public static final int e6;
  public static final int e7;
  public static final int f;
  public static final int f0;
  public static final int f1;
  public static final int f2;
  public static final int f3;
  public static final int f4;
  public static final int f5;
  public static final int f6;
  public static final int g0;
  public static final int g1;
  public static final int g2;
  public static final int g3;
  public static final int g5;
  public static final int g6;
  public static final int h;
  public static final int h0;
  public static final int h1;
  public static final int h2;
  public static final int h3;
  public static final int h5;
  public static final int h6;
  public static final int i;
  public static final int i0;
  public static final int i1;
  public static final int i3;
  public static final int i5;
  public static final int i6;
  public static final int j;
  public static final int j0;
  public static final int j1;
  public static final int j2;
  public static final int j3;
  public static final int j5;
  public static final int j6;
  public static final int k;
  public static final int k0;
  public static final int k1;
  public static final int k2;
  public static final int k3;
  public static final int k5;
  public static final int k6;
  public static final int l;
  public static final int l0;
  public static final int l1;
  public static final int l2;
  public static final int l3;
  public static final int l4;
  public static final int l5;
  public static final int l6;
  public static final int m;
  public static final int m0;
  public static final int m1;
  public static final int m2;
  public static final int m3;
  public static final int m5;
  public static final int m6;
  public static final int n;
  public static final int n0;
  public static final int n1;
  public static final int n2;
  public static final int n5;
  public static final int n6;
  public static final int o;
  public static final int o0;
  public static final int o1;
  public static final int o2;
  public static final int o5;
  public static final int o6;
  public static final int p;
  public static final int p0;
  public static final int p1;
  public static final int p2;
  public static final int p3;
  public static final int p4;
  public static final int p5;
  public static final int p6;
  public static final int q;
  public static final int q0;
  public static final int q1;
  public static final int q2;
  public static final int q3;
  public static final int q5;
  public static final int q6;
  public static final int r;
  public static final int r0;
  public static final int r2;
  public static final int r3;
  public static final int r5;
  public static final int r6;
  public static final int s;
  public static final int s0;
  public static final int s2;
  public static final int s3;
  public static final int s5;
  public static final int s6;
  public static final int t;
  public static final int t0;
  public static final int t1;
  public static final int t2;
  public static final int t3;
  public static final int t4;
  public static final int t5;
  public static final int t6;
  public static final int u;
  public static final int u0;
  public static final int u1;
  public static final int u2;
  public static final int u3;
  public static final int u4;
  public static final int u5;
  public static final int u6;
  public static final int v;
  public static final int v0;
  public static final int v1;
  public static final int v2;
  public static final int v3;
  public static final int v4;
  public static final int v5;
  public static final int v6;
  public static final int w;
  public static final int w0;
  public static final int w1;
  public static final int w2;
  public static final int w3;
  public static final int w4;
  public static final int w5;
  public static final int w6;
  public static final int x;
  public static final int x0;
  public static final int x1;
  public static final int x2;
  public static final int x3;
  public static final int x4;
  public static final int x5;
  public static final int x6;
  public static final int y;
  public static final int y0;
  public static final int y2;
  public static final int y3;
  public static final int y4;
  public static final int y5;
  public static final int y6;
  /**
   * Declared without a size; each length comes only from the literal assigned in the static block,
   * so adding or removing a value there changes the length seen by every reader.
   */
  public static final int a[];
  public static final int b[];
  public static final int c[];
  public static final int g[];
  public static final int J[];
  public static final int Z[];
  public static final int a0[];
  public static final int b0[];
  public static final int A0[];
  public static final int C0[];
  public static final int r1[];
  public static final int s1[];
  public static final int y1[];
  public static final int B1[];
  public static final int F1[];
  public static final int G1[];
  public static final int H1[];
  public static final int I1[];
  public static final int J1[];
  public static final int M1[];
  public static final int N1[];
  public static final int P1[];
  public static final int Q1[];
  public static final int R1[];
  public static final int V1[];
  public static final int W1[];
  public static final int X1[];
  public static final int Y1[];
  public static final int Z1[];
  public static final int a2[];
  public static final int i2[];
  public static final int G2[];
  public static final int N2[];
  public static final int S2[];
  public static final int c3[];
  public static final int n3[];
  public static final int o3[];
  public static final int z3[];
  public static final int A3[];
  public static final int F3[];
  public static final int I3[];
  public static final int L3[];
  public static final int O3[];
  public static final int P3[];
  public static final int V3[];
  public static final int Z3[];
  public static final int a4[];
  public static final int g4[];
  public static final int h4[];
  public static final int i4[];
  public static final int j4[];
  public static final int k4[];
  public static final int m4[];
  public static final int n4[];
  public static final int o4[];
  public static final int q4[];
  public static final int r4[];
  public static final int s4[];
  public static final int D4[];
  public static final int E4[];
  public static final int K4[];
  public static final int L4[];
  public static final int M4[];
  public static final int X4[];
  public static final int Z4[];
  public static final int a5[];
  public static final int b5[];
  public static final int D5[];
  public static final int F5[];
  public static final int b7[];
  public static final int f7[];
  static {
    // No assignment in this block reads another field, so reordering these lines changes no value;
    // only removing or duplicating one breaks compilation.
    A = 19;
    A1 = 1;
    A2 = 17;
    A4 = 7;
    A5 = 24;
    A6 = 46;
    B = 20;
    // B0 is 0 while B is 20, which shows that a shared letter does not put two fields in the same
    // numbered run.
    B0 = 0;
    B2 = 18;
    B3 = 0;
    B4 = 8;
    B5 = 25;
    B6 = 47;
    C = 21;
    C1 = 0;
    C2 = 19;
    C3 = 1;
    C4 = 9;
    C5 = 26;
    C6 = 48;
    D = 22;
    D0 = 0;
    D1 = 1;
    D2 = 21;
    D3 = 2;
    D6 = 49;
    E = 23;
    E0 = 1;
    E1 = 2;
    E2 = 22;
    E3 = 3;
    E5 = 0;
    E6 = 50;
    F = 24;
    F0 = 3;
    F2 = 23;
    F4 = 2;
    F6 = 51;
    G = 25;
    G0 = 4;
    G3 = 0;
    G4 = 3;
    G5 = 0;
    G6 = 52;
    H = 26;
    H0 = 5;
    H2 = 0;
    H3 = 1;
    H4 = 4;
    H5 = 1;
    H6 = 53;
    I = 27;
    I0 = 6;
    I2 = 1;
    I4 = 5;
    I5 = 2;
    I6 = 54;
    J0 = 7;
    J2 = 2;
    J3 = 0;
    J4 = 6;
    J5 = 3;
    J6 = 55;
    // K through Y, taken in alphabetical order, hold 1 through 15. No field in this run is 0, so
    // it has 15 values, while J, assigned below, has 16 entries.
    K = 1;
    K0 = 8;
    K1 = 0;
    K2 = 3;
    K3 = 1;
    K5 = 4;
    K6 = 56;
    L = 2;
    L0 = 9;
    L1 = 1;
    L2 = 4;
    L5 = 5;
    L6 = 57;
    M = 3;
    M0 = 10;
    M2 = 5;
    M3 = 0;
    M5 = 6;
    M6 = 58;
    N = 4;
    N0 = 11;
    N3 = 1;
    N4 = 0;
    N5 = 7;
    N6 = 59;
    O = 5;
    O0 = 12;
    O1 = 0;
    O2 = 0;
    O4 = 1;
    O5 = 8;
    O6 = 60;
    P = 6;
    P0 = 13;
    P2 = 2;
    P4 = 2;
    P5 = 9;
    P6 = 61;
    Q = 7;
    Q0 = 14;
    Q2 = 4;
    Q3 = 0;
    Q4 = 3;
    Q5 = 10;
    Q6 = 62;
    R = 8;
    R0 = 15;
    R2 = 7;
    R3 = 1;
    R4 = 4;
    R5 = 11;
    // The 6-suffixed run climbs by one from a6 = 20 through z6 = 45 and on through A6 = 46 to Q6 =
    // 62, then resumes at R6 = 65, so no field in the run takes 63 or 64; it ends with Z6 = 73 and
    // a7 = 74.
    R6 = 65;
    S = 9;
    S0 = 16;
    S1 = 0;
    S3 = 2;
    S4 = 5;
    S5 = 12;
    S6 = 66;
    T = 10;
    T0 = 17;
    T1 = 1;
    T2 = 1;
    T3 = 3;
    T4 = 6;
    T5 = 13;
    T6 = 67;
    U = 11;
    U0 = 18;
    U1 = 2;
    U2 = 2;
    U3 = 4;
    U4 = 7;
    U5 = 14;
    U6 = 68;
    V = 12;
    V0 = 19;
    V2 = 3;
    V4 = 8;
    V5 = 15;
    V6 = 69;
    W = 13;
    W0 = 20;
    W2 = 4;
    W3 = 0;
    W4 = 9;
    W5 = 16;
    W6 = 70;
    X = 14;
    X0 = 21;
    X2 = 5;
    X3 = 1;
    X5 = 17;
    X6 = 71;
    Y = 15;
    Y0 = 22;
    Y2 = 7;
    Y3 = 2;
    Y4 = 0;
    Y5 = 18;
    Y6 = 72;
    Z0 = 23;
    Z2 = 8;
    Z5 = 19;
    Z6 = 73;
    a1 = 24;
    a3 = 9;
    a6 = 20;
    // a7 = 74 is the largest value assigned to any scalar field, and F5 has 75 entries, so 74
    // equals F5.length - 1.
    a7 = 74;
    b1 = 25;
    b2 = 0;
    b3 = 10;
    b4 = 0;
    b6 = 21;
    c0 = 0;
    c1 = 26;
    c2 = 1;
    c4 = 1;
    c5 = 0;
    c6 = 22;
    // c7, d7 and e7 restart at 0, 1, 2 right after a7 = 74, a new short run and not a continuation
    // of the 6-suffixed one.
    c7 = 0;
    // d, e and f hold 0, 1 and 2, three values, the same as the number of entries in c.
    d = 0;
    d0 = 1;
    d1 = 27;
    d2 = 2;
    d3 = 0;
    d4 = 2;
    d5 = 1;
    d6 = 23;
    d7 = 1;
    e = 1;
    e0 = 2;
    e1 = 28;
    e2 = 3;
    e3 = 1;
    e4 = 3;
    e5 = 2;
    e6 = 24;
    e7 = 2;
    f = 2;
    f0 = 3;
    f1 = 29;
    f2 = 4;
    f3 = 2;
    f4 = 4;
    f5 = 3;
    f6 = 25;
    g0 = 4;
    g1 = 30;
    g2 = 5;
    g3 = 3;
    g5 = 4;
    g6 = 26;
    h = 0;
    h0 = 5;
    h1 = 31;
    h2 = 6;
    h3 = 4;
    h5 = 5;
    h6 = 27;
    i = 1;
    i0 = 6;
    i1 = 32;
    i3 = 5;
    i5 = 6;
    i6 = 28;
    j = 2;
    j0 = 7;
    j1 = 33;
    j2 = 0;
    j3 = 6;
    j5 = 7;
    j6 = 29;
    k = 3;
    k0 = 8;
    k1 = 34;
    k2 = 1;
    k3 = 7;
    k5 = 8;
    k6 = 30;
    l = 4;
    l0 = 9;
    l1 = 35;
    l2 = 2;
    l3 = 8;
    l4 = 0;
    l5 = 9;
    l6 = 31;
    m = 5;
    m0 = 10;
    m1 = 36;
    m2 = 3;
    m3 = 9;
    m5 = 10;
    m6 = 32;
    n = 6;
    n0 = 11;
    n1 = 37;
    n2 = 4;
    n5 = 11;
    n6 = 33;
    o = 7;
    o0 = 12;
    o1 = 39;
    o2 = 5;
    o5 = 12;
    o6 = 34;
    p = 8;
    p0 = 13;
    p1 = 40;
    p2 = 6;
    p3 = 0;
    p4 = 0;
    p5 = 13;
    p6 = 35;
    q = 9;
    q0 = 14;
    q1 = 41;
    q2 = 7;
    q3 = 1;
    q5 = 14;
    q6 = 36;
    r = 10;
    r0 = 15;
    r2 = 8;
    r3 = 2;
    r5 = 15;
    r6 = 37;
    s = 11;
    s0 = 16;
    s2 = 9;
    s3 = 3;
    s5 = 16;
    s6 = 38;
    t = 12;
    t0 = 17;
    t1 = 0;
    t2 = 10;
    t3 = 4;
    t4 = 0;
    t5 = 17;
    t6 = 39;
    u = 13;
    u0 = 18;
    u1 = 1;
    u2 = 11;
    u3 = 6;
    u4 = 1;
    u5 = 18;
    u6 = 40;
    v = 14;
    v0 = 19;
    v1 = 2;
    v2 = 12;
    v3 = 7;
    v4 = 2;
    v5 = 19;
    v6 = 41;
    w = 15;
    w0 = 20;
    w1 = 3;
    w2 = 13;
    w3 = 8;
    w4 = 3;
    w5 = 20;
    w6 = 42;
    x = 16;
    x0 = 21;
    x1 = 4;
    x2 = 14;
    x3 = 9;
    x4 = 4;
    x5 = 21;
    x6 = 43;
    y = 17;
    y0 = 22;
    y2 = 15;
    y3 = 10;
    y4 = 5;
    y5 = 22;
    y6 = 44;
    z = 18;
    z0 = 24;
    z1 = 0;
    z2 = 16;
    z4 = 6;
    z5 = 23;
    z6 = 45;
    // Every array in this block is strictly ascending with no repeated value. For example, a reads
    // 16842964 < 16843919 < 16844096 < 2130969041 < ..., so its smaller values always come first.
    // Inserting a value mid-array shifts the position of every later entry by one.
    a = new int[] {
        16842964, 16843919, 16844096, 2130969041, 2130969074,
        2130969367, 2130969368, 2130969369, 2130969975
    };
    // b's four values are close together but not consecutive: 2130969966 and 2130969967, then a
    // gap, then 2130969971 and 2130969972.
    b = new int[] {2130969966, 2130969967, 2130969971, 2130969972};
    c = new int[] {2130969363, 2130969364, 2130969365};
    // Has 28 entries: five per line for the first five lines, then 2130969549, 2130970248 and
    // 2130970249.
    g = new int[] {
        2130968643, 2130968655, 2130968665, 2130968666, 2130968667,
        2130968668, 2130968669, 2130968670, 2130968672, 2130968673,
        2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
        2130968679, 2130968680, 2130968681, 2130968682, 2130969207,
        2130969208, 2130969291, 2130969458, 2130969462, 2130969547,
        2130969549, 2130970248, 2130970249
    };
    // Has 16 entries, one more than the 15 values that K through Y hold.
    J = new int[] {
        16843065, 2130969192, 2130969230, 2130969233, 2130969238,
        2130969474, 2130969914, 2130969916, 2130970206, 2130970209,
        2130970226, 2130970258, 2130970264, 2130970266, 2130970267, 2130970268
    };
    // 2130969041 here also appears in a, I1, M1, i2, h4, j4, q4 and M4, so one value can sit at a
    // different position in each array that holds it.
    Z = new int[] {
        2130968618, 2130968663, 2130969041, 2130969108, 2130969109,
        2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
        2130969196, 2130969469, 2130969539, 2130969563, 2130969565,
        2130969566, 2130969842
    };
    a0 = new int[] {
        16843072, 2130968902, 2130969253, 2130969869, 2130969880
    };
    // Begins with the same five values as E4 (16843039, 16843040, 16843840, 2130968663,
    // 2130968689) and then diverges, so the two arrays share positions 0 to 4 but not their later
    // entries.
    b0 = new int[] {
        16843039, 16843040, 16843840, 2130968663, 2130968689, 2130968690,
        2130968691, 2130968692, 2130968693, 2130968694, 2130968696, 2130968697,
        2130968698, 2130968699, 2130969180, 2130969396, 2130969397, 2130969398,
        2130969563, 2130969565, 2130969566, 2130969570, 2130969869, 2130969880, 2130969913
    };
    A0 = new int[] {
        2130968748, 2130968749, 2130968750, 2130968751, 2130968752,
        2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758
    };
    // Has 42 entries. Its first value, 16842804, also leads V3, q4, r4, b7 and f7.
    C0 = new int[] {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
        16843237, 2130968769, 2130968770, 2130968774, 2130968775, 2130968778,
        2130968779, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785,
        2130968786, 2130968787, 2130968788, 2130968793, 2130968794, 2130968795,
        2130968797, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816,
        2130968817, 2130968818, 2130969060, 2130969193, 2130969211, 2130969217,
        2130969844, 2130969869, 2130969880, 2130969919, 2130970103, 2130970119
    };
    r1 = new int[] {
        2130968768, 2130968789, 2130968790, 2130968791, 2130969866,
        2130969932, 2130969934
    };
    // s1 skips 2130969235, which appears in W1 instead, so values missing from one ascending run
    // can turn up in another array.
    s1 = new int[] {2130969229, 2130969232, 2130969234, 2130969236, 2130969237};
    y1 = new int[] {2130968808, 2130968811};
    B1 = new int[] {2130968809, 2130969430, 2130969867};
    F1 = new int[] {
        2130968824, 2130968825, 2130968826, 2130968827, 2130968828,
        2130968829, 2130968943, 2130969085, 2130969086, 2130969087,
        2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
        2130969093, 2130969094, 2130969095, 2130969107, 2130969174,
        2130969461, 2130969850, 2130969852, 2130969976, 2130969988,
        2130969990, 2130970176, 2130970178, 2130970179, 2130970186,
        2130970187, 2130970190, 2130970193
    };
    G1 = new int[] {2130969301, 2130969302};
    H1 = new int[] {2130968663, 2130969563, 2130969570};
    I1 = new int[] {
        2130968823, 2130969041, 2130969097, 2130969098, 2130969193,
        2130969919, 2130969924
    };
    J1 = new int[] {2130968687, 2130968688};
    M1 = new int[] {
        16842766, 2130968663, 2130968664, 2130968703, 2130969041,
        2130969060, 2130969115, 2130969116, 2130969193, 2130969209,
        2130969460, 2130969818, 2130969844, 2130969869, 2130969880,
        2130969919, 2130970243
    };
    // N1's only value, 2130968687, is also the first entry of J1.
    N1 = new int[] {2130968687};
    P1 = new int[] {2130968663, 2130969394, 2130969396, 2130969397, 2130969398};
    Q1 = new int[] {2130969204, 2130969372};
    // Two small values come before the single large one, as the ascending order requires.
    R1 = new int[] {16843017, 16843264, 2130969176};
    V1 = new int[] {
        2130969394, 2130969396, 2130969397, 2130969398, 2130969563,
        2130969565, 2130969566, 2130969568, 2130969570
    };
    W1 = new int[] {2130969228, 2130969235, 2130970222, 2130970224, 2130970225};
    X1 = new int[] {2130968910, 2130968911, 2130968926, 2130969233, 2130969237};
    // Four consecutive values from 2130968656 to 2130968659, then 2130968663, which also appears
    // in many other arrays here.
    Y1 = new int[] {
        2130968656, 2130968657, 2130968658, 2130968659, 2130968663
    };
    Z1 = new int[] {
        2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404
    };
    a2 = new int[] {16843296, 16843916, 2130969031, 2130969927, 2130969928, 2130969929, 2130969930};
    i2 = new int[] {
        16842964, 16843014, 16843191, 16843192, 16843193, 16843194,
        16843237, 2130968663, 2130968664, 2130968953, 2130969041, 2130969210,
        2130969212, 2130969214, 2130969215, 2130969218, 2130969219, 2130969557,
        2130969844, 2130969869, 2130969880, 2130969978, 2130969980, 2130970192
    };
    G2 = new int[] {16842766, 16843027, 2130968735, 2130969241, 2130969869, 2130969880};
    // Shares its first two values, 16842766 and 16843027, with G2, and its last, 2130969934, with
    // r1.
    N2 = new int[] {
        16842766, 16843027, 2130968767, 2130969241, 2130969866,
        2130969869, 2130969880, 2130969934
    };
    S2 = new int[] {
        16843277, 2130968663, 2130968981, 2130968982, 2130968983,
        2130968984, 2130969546, 2130969829, 2130970281, 2130970282, 2130970283
    };
    c3 = new int[] {
        16843191, 16843192, 16843193, 16843194, 2130969250,
        2130969264, 2130969265, 2130969272, 2130969273, 2130969278
    };
    n3 = new int[] {
        16843237, 2130968743, 2130968769, 2130968771, 2130968772,
        2130968773, 2130968774, 2130969844, 2130969869, 2130969880,
        2130969968, 2130969978, 2130969980
    };
    o3 = new int[] {
        16843015, 2130968728, 2130968730, 2130968732, 2130968733,
        2130968738, 2130968759, 2130968776, 2130969063, 2130969070, 2130970245
    };
    z3 = new int[] {2130969969, 2130969970};
    A3 = new int[] {2130969006, 2130969008, 2130969009, 2130969011, 2130969293};
    F3 = new int[] {2130968738, 2130970245};
    // Consists only of the pair 2130969869 and 2130969880. The same pair also appears next to each
    // other in a0, b0, C0, M1, i2, G2, N2, n3, i4, j4, D4, E4, M4 and F5.
    I3 = new int[] {2130969869, 2130969880};
    L3 = new int[] {2130968980, 2130969977};
    O3 = new int[] {
        2130970151, 2130970152, 2130970153, 2130970154, 2130970211,
        2130970212, 2130970213
    };
    // P3 and V3 share 16844159 and 2130969371 and differ only in their other entries.
    P3 = new int[] {16843958, 16844144, 16844159, 2130969172, 2130969371};
    V3 = new int[] {16842804, 16844159, 2130969371};
    Z3 = new int[] {2130968663, 2130968810, 2130969282};
    a4 = new int[] {2130969391, 2130969393, 2130969539, 2130969989, 2130970177};
    g4 = new int[] {
        16843093, 16843097, 16843173, 2130969075, 2130969076,
        2130969077, 2130969078, 2130969079, 2130969082, 2130969096,
        2130969395, 2130969869
    };
    h4 = new int[] {
        2130968614, 2130968663, 2130969041, 2130969205, 2130969206,
        2130969213, 2130969248, 2130969249, 2130969251, 2130969254,
        2130969256, 2130969257, 2130969261, 2130969262, 2130969263,
        2130969275, 2130969276, 2130969277, 2130969278, 2130969286,
        2130969287, 2130969290, 2130969466, 2130969468
    };
    i4 = new int[] {
        2130968822, 2130968935, 2130969074, 2130969081, 2130969083,
        2130969084, 2130969185, 2130969186, 2130969259, 2130969271,
        2130969470, 2130969563, 2130969568, 2130969570, 2130969853, 2130969869, 2130969880, 2130969986
    };
    j4 = new int[] {
        16842931, 16842964, 16842973, 16843039, 2130968706, 2130969008,
        2130969009, 2130969029, 2130969041, 2130969057, 2130969185, 2130969249,
        2130969252, 2130969255, 2130969256, 2130969257, 2130969258, 2130969263,
        2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
        2130969270, 2130969274, 2130969276, 2130969278, 2130969279, 2130969468,
        2130969869, 2130969880, 2130969964, 2130969982, 2130969983, 2130969984,
        2130969985, 2130970201
    };
    // Single entry, 2130969430, also found in B1.
    k4 = new int[] {2130969430};
    m4 = new int[] {2130969475, 2130970247};
    n4 = new int[] {2130969242};
    o4 = new int[] {2130968695};
    q4 = new int[] {
        16842804, 16843039, 16843087, 16843088, 2130968663, 2130968986,
        2130968988, 2130969041, 2130969175, 2130969194, 2130969367, 2130969368,
        2130969539, 2130969978, 2130969980, 2130970100, 2130970175
    };
    r4 = new int[] {
        16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
        16843364, 2130968633, 2130968634, 2130968646, 2130968653, 2130968663,
        2130968812, 2130968901, 2130968987, 2130969181, 2130969185, 2130969194,
        2130969220, 2130969294, 2130969825, 2130969826, 2130969854, 2130969855,
        2130969856, 2130969987, 2130969997, 2130970244, 2130970256
    };
    // Runs from 2130968948 to 2130968958 but leaves out 2130968953, which appears in i2, giving 10
    // entries instead of 11.
    s4 = new int[] {2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968954,
                    2130968955, 2130968956, 2130968957, 2130968958
    };
    D4 = new int[] {2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941,
                    2130968942, 2130969869, 2130969880, 2130969978, 2130969980
    };
    E4 = new int[] {16843039, 16843040, 16843840, 2130968663, 2130968689, 2130968947,
                    2130969869, 2130969880
    };
    // Has 41 entries; its last value, 2130970225, also ends W1.
    K4 = new int[] {
        16842766, 16842788, 16842948, 16843078, 16843486, 16843487,
        2130968760, 2130969183, 2130969184, 2130969285, 2130969288, 2130969476,
        2130970148, 2130970149, 2130970150, 2130970155, 2130970156, 2130970157,
        2130970161, 2130970162, 2130970163, 2130970164, 2130970165, 2130970169,
        2130970170, 2130970171, 2130970172, 2130970206, 2130970207, 2130970208,
        2130970210, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218,
        2130970219, 2130970220, 2130970221, 2130970223, 2130970225
    };
    L4 = new int[] {2130969937, 2130969938, 2130969939};
    M4 = new int[] {
        16843039, 2130968612, 2130968636, 2130968660, 2130968663, 2130968664,
        2130969041, 2130969456, 2130969869, 2130969880
    };
    X4 = new int[] {2130970270};
    // Single entry, 2130970245, which is also the last value of o3 and F3.
    Z4 = new int[] {2130970245};
    a5 = new int[] {16842754, 16842994, 16843087};
    // Counts up by one from 2130970009 to 2130970037 but leaves out 2130970031 and 2130970034, so
    // it has 27 entries instead of 29.
    b5 = new int[] {
        2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014,
        2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020,
        2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026,
        2130970027, 2130970028, 2130970029, 2130970030, 2130970032, 2130970033,
        2130970035, 2130970036, 2130970037
    };
    D5 = new int[] {2130970108};
    // The largest array, with 75 entries, so its valid positions run from 0 to 74.
    F5 = new int[] {
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
        16843098, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
        2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721,
        2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964,
        2130968967, 2130968968, 2130969049, 2130969050, 2130969051, 2130969052,
        2130969053, 2130969054, 2130969055, 2130969056, 2130969064, 2130969065,
        2130969066, 2130969067, 2130969068, 2130969069, 2130969071, 2130969072,
        2130969080, 2130969188, 2130969189, 2130969190, 2130969191, 2130969197,
        2130969198, 2130969199, 2130969200, 2130969201, 2130969574, 2130969575,
        2130969576, 2130969577, 2130969578, 2130969794, 2130969795, 2130969796,
        2130969814, 2130969815, 2130969816, 2130969869, 2130969880, 2130969957,
        2130969958, 2130969959, 2130969960, 2130969961, 2130969962, 2130969963,
        2130969994, 2130969995, 2130969996
    };
    // b7 has three entries and starts with 16842804, like C0, V3, q4, r4 and f7.
    b7 = new int[] {16842804, 2130969058, 2130969059};
    // Last assignment in the static block. Class initialization ends after it, and only then does
    // a first read of any field in this class return.
    f7 = new int[] {
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
        16843087, 2130968663, 2130969918
    };
  }
}
