/*
 * Writes diagnostic text to the Android log under one fixed tag, sends exceptions to Bugsnag, and
 * holds a large set of public static int values that other code reads by name. The logging methods
 * build on each other: logFormatted and logException pass through logMessage, and reportException
 * passes through logMessageIfNotEmpty. Both of those drop null or empty text before calling Log.i.
 * Exceptions are written to the local log first and reported to Bugsnag second. No method reads
 * the public static fields, and the class keeps no other state.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.bugsnag.android.Bugsnag;

/**
 * Every field below except the two arrays is a public static field that is not final. Any code can
 * reassign one at run time, and every later reader sees the new value. None of them is a
 * compile-time constant, so they cannot serve as case labels in a switch, and each access reads
 * the field rather than an inlined number.
 */
public final class AppLogger {
    /**
     * final fixes only which array the field refers to. Its three elements stay writable through
     * this public reference, so one caller's write changes the values for the whole process.
     */
    public static final int[] LEVEL_IDS = {206, 251, 250};
    /**
     * Holds three entries, the same count as LEVEL_IDS. Code that walks both with one index needs
     * the lengths to stay equal, or the shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] LEVEL_SIZES = {20, 26, 32};
    /**
     * Each CODE_ field holds exactly the number in its name, for example CODE_7 is 7 and CODE_3009
     * is 3009, so searching for a literal value finds the matching name. These two sit apart from
     * the runs that follow.
     */
    public static int CODE_7 = 7;
    public static int CODE_3009 = 3009;
    /**
     * From here the CODE_ values climb in steps of one but skip some numbers, for example 311 is
     * followed by 314. A value with no field has no name here, and a new field must not reuse a
     * number already taken, or two names would be indistinguishable to anything that reads the
     * number.
     */
    public static int CODE_302 = 302;
    public static int CODE_303 = 303;
    public static int CODE_304 = 304;
    public static int CODE_305 = 305;
    public static int CODE_306 = 306;
    public static int CODE_307 = 307;
    public static int CODE_308 = 308;
    public static int CODE_309 = 309;
    public static int CODE_310 = 310;
    public static int CODE_311 = 311;
    public static int CODE_314 = 314;
    public static int CODE_315 = 315;
    public static int CODE_316 = 316;
    public static int CODE_317 = 317;
    public static int CODE_318 = 318;
    public static int CODE_319 = 319;
    public static int CODE_320 = 320;
    public static int CODE_321 = 321;
    public static int CODE_322 = 322;
    public static int CODE_323 = 323;
    public static int CODE_324 = 324;
    public static int CODE_325 = 325;
    public static int CODE_326 = 326;
    public static int CODE_327 = 327;
    public static int CODE_328 = 328;
    public static int CODE_329 = 329;
    public static int CODE_330 = 330;
    public static int CODE_331 = 331;
    public static int CODE_332 = 332;
    public static int CODE_333 = 333;
    public static int CODE_334 = 334;
    public static int CODE_335 = 335;
    /** Menu-string ids (AppConfig.getMenuString) that have no number in the code; each its own. */
    public static int AGENDA_CARD_TITLE = 2001;
    /**
     * This run, begun by AGENDA_CARD_TITLE, climbs by one up to 2052. A new id should take a
     * number outside that run and outside 2340 and 2341, which sit further up.
     */
    public static int CAMERA_RATIONALE = 2002;
    public static int CATEGORY_DIALOG_TITLE = 2003;
    public static int CODE_CAMERA_DENIED = 2004;
    public static int CODE_INSECURE_URL_MESSAGE = 2005;
    public static int CODE_INSECURE_URL_TITLE = 2006;
    public static int CODE_LOADING = 2007;
    public static int CODE_NEW_MESSAGE = 2008;
    public static int CODE_REMOVE = 2009;
    public static int CODE_RETRY_TEXT = 2010;
    public static int DEFAULT_LABEL = 2011;
    public static int DOCUMENT_EMAIL_FAILED = 2012;
    public static int DOCUMENT_EMAIL_SENT = 2013;
    public static int EMAIL_PROMPT_TEXT = 2014;
    public static int FILTER_LABEL = 2015;
    public static int FORCE_UPDATE_STRING = 2016;
    public static int INTERACT_CARD_TITLE = 2017;
    public static int ITEMS_HEADER_LABEL = 2018;
    public static int LABEL_EDIT_PROFILE = 2019;
    public static int LOCATION_RATIONALE = 2020;
    public static int MAP_UNAVAILABLE_MESSAGE = 2021;
    public static int MENU_LOCATION_MESSAGE = 2022;
    public static int MENU_LOCATION_TITLE = 2023;
    public static int MENU_NEGATIVE = 2024;
    public static int MENU_POSITIVE = 2025;
    public static int MENU_WEATHER = 2026;
    public static int MSG_LOAD_FAILED = 2027;
    public static int MSG_NOT_SYNCED = 2028;
    public static int MSG_NO_SESSIONS = 2029;
    public static int MSG_PROFILE_NOT_FOUND = 2030;
    public static int MSG_PROFILE_UNAVAILABLE = 2031;
    public static int MSG_SESSION_RESULTS = 2032;
    public static int NEGATIVE_BUTTON = 2033;
    public static int NO_ITEMS_LABEL = 2034;
    public static int PERMISSION_TITLE = 2035;
    public static int PIN_PROMPT_TEXT = 2036;
    public static int PIN_RETRY_TEXT = 2037;
    public static int PIN_TITLE_TEXT = 2038;
    public static int PLACE_NOT_FOUND = 2039;
    public static int POSITIVE_BUTTON = 2040;
    public static int PRIVACY_TITLE = 2041;
    public static int REFRESH_CONTENT = 2042;
    public static int REQUEST_FAILED_TEXT = 2043;
    public static int SESSION = 2044;
    public static int SUBJECT_FILTER_TITLE = 2045;
    public static int UNAVAILABLE_MESSAGE_STRING = 2046;
    public static int UNAVAILABLE_TITLE_STRING = 2047;
    /**
     * The camel-case names from here to sessionChannelStringId continue the same numbering as the
     * upper-case names before them.
     */
    public static int locationPermissionMessage = 2048;
    public static int locationPermissionTitle = 2049;
    public static int negativeButtonLabel = 2050;
    public static int positiveButtonLabel = 2051;
    public static int sessionChannelStringId = 2052;
    /**
     * These two ids sit well above the 2001 to 2052 run, so extending that run upward stays clear
     * of them through 2339.
     */
    public static int TEXT_MENU_PROFILE = 2340;
    public static int TEXT_MENU_UPDATE = 2341;
    /**
     * Unlike its neighbours this field holds a string key, not a number. Because it is not final,
     * a reassignment would change the key every later reader uses.
     */
    public static String NOTIFICATIONS_REJECTED_KEY = "KEY_NOTIFICATIONS_REJECTED";
    /**
     * The CODE_ run resumes at 337 and continues, with a few skipped values, up to 789 and then
     * 793.
     */
    public static int CODE_337 = 337;
    public static int CODE_338 = 338;
    public static int CODE_339 = 339;
    public static int CODE_340 = 340;
    public static int CODE_341 = 341;
    public static int CODE_342 = 342;
    public static int CODE_343 = 343;
    public static int CODE_344 = 344;
    public static int CODE_345 = 345;
    public static int CODE_346 = 346;
    public static int CODE_347 = 347;
    public static int CODE_348 = 348;
    public static int CODE_349 = 349;
    public static int CODE_350 = 350;
    public static int CODE_351 = 351;
    public static int CODE_352 = 352;
    public static int CODE_353 = 353;
    public static int CODE_354 = 354;
    public static int CODE_355 = 355;
    public static int CODE_356 = 356;
    public static int CODE_357 = 357;
    public static int CODE_358 = 358;
    public static int CODE_359 = 359;
    public static int CODE_360 = 360;
    public static int CODE_361 = 361;
    public static int CODE_362 = 362;
    public static int CODE_363 = 363;
    public static int CODE_364 = 364;
    public static int CODE_365 = 365;
    public static int CODE_366 = 366;
    public static int CODE_367 = 367;
    public static int CODE_368 = 368;
    public static int CODE_369 = 369;
    public static int CODE_370 = 370;
    public static int CODE_371 = 371;
    public static int CODE_372 = 372;
    public static int CODE_373 = 373;
    public static int CODE_374 = 374;
    public static int CODE_375 = 375;
    public static int CODE_376 = 376;
    public static int CODE_377 = 377;
    public static int CODE_378 = 378;
    public static int CODE_379 = 379;
    public static int CODE_380 = 380;
    public static int CODE_381 = 381;
    public static int CODE_382 = 382;
    public static int CODE_383 = 383;
    public static int CODE_384 = 384;
    public static int CODE_385 = 385;
    public static int CODE_386 = 386;
    public static int CODE_387 = 387;
    public static int CODE_388 = 388;
    public static int CODE_389 = 389;
    public static int CODE_390 = 390;
    public static int CODE_391 = 391;
    public static int CODE_392 = 392;
    public static int CODE_393 = 393;
    public static int CODE_394 = 394;
    public static int CODE_395 = 395;
    public static int CODE_396 = 396;
    public static int CODE_397 = 397;
    public static int CODE_398 = 398;
    public static int CODE_399 = 399;
    public static int CODE_400 = 400;
    public static int CODE_401 = 401;
    public static int CODE_402 = 402;
    public static int CODE_403 = 403;
    public static int CODE_404 = 404;
    public static int CODE_405 = 405;
    public static int CODE_406 = 406;
    public static int CODE_407 = 407;
    public static int CODE_408 = 408;
    public static int CODE_409 = 409;
    public static int CODE_410 = 410;
    public static int CODE_411 = 411;
    public static int CODE_412 = 412;
    public static int CODE_413 = 413;
    public static int CODE_414 = 414;
    public static int CODE_415 = 415;
    public static int CODE_416 = 416;
    public static int CODE_417 = 417;
    public static int CODE_418 = 418;
    public static int CODE_419 = 419;
    public static int CODE_420 = 420;
    public static int CODE_421 = 421;
    public static int CODE_422 = 422;
    public static int CODE_424 = 424;
    public static int CODE_425 = 425;
    public static int CODE_426 = 426;
    public static int CODE_427 = 427;
    public static int CODE_428 = 428;
    public static int CODE_429 = 429;
    public static int CODE_430 = 430;
    public static int CODE_431 = 431;
    public static int CODE_432 = 432;
    public static int CODE_433 = 433;
    public static int CODE_434 = 434;
    public static int CODE_435 = 435;
    public static int CODE_436 = 436;
    public static int CODE_437 = 437;
    public static int CODE_438 = 438;
    public static int CODE_439 = 439;
    public static int CODE_440 = 440;
    public static int CODE_444 = 444;
    public static int CODE_445 = 445;
    public static int CODE_446 = 446;
    public static int CODE_447 = 447;
    public static int CODE_448 = 448;
    public static int CODE_449 = 449;
    public static int CODE_450 = 450;
    public static int CODE_451 = 451;
    public static int CODE_452 = 452;
    public static int CODE_453 = 453;
    public static int CODE_454 = 454;
    public static int CODE_455 = 455;
    public static int CODE_456 = 456;
    public static int CODE_457 = 457;
    public static int CODE_458 = 458;
    public static int CODE_459 = 459;
    public static int CODE_460 = 460;
    public static int CODE_461 = 461;
    public static int CODE_462 = 462;
    public static int CODE_463 = 463;
    public static int CODE_464 = 464;
    public static int CODE_465 = 465;
    public static int CODE_466 = 466;
    public static int CODE_467 = 467;
    public static int CODE_468 = 468;
    public static int CODE_469 = 469;
    public static int CODE_470 = 470;
    public static int CODE_471 = 471;
    public static int CODE_472 = 472;
    public static int CODE_473 = 473;
    public static int CODE_474 = 474;
    public static int CODE_475 = 475;
    public static int CODE_476 = 476;
    public static int CODE_477 = 477;
    public static int CODE_478 = 478;
    public static int CODE_479 = 479;
    public static int CODE_480 = 480;
    public static int CODE_481 = 481;
    public static int CODE_482 = 482;
    public static int CODE_483 = 483;
    public static int CODE_484 = 484;
    public static int CODE_485 = 485;
    public static int CODE_486 = 486;
    public static int CODE_487 = 487;
    public static int CODE_488 = 488;
    public static int CODE_489 = 489;
    public static int CODE_490 = 490;
    public static int CODE_491 = 491;
    public static int CODE_492 = 492;
    public static int CODE_493 = 493;
    public static int CODE_494 = 494;
    public static int CODE_495 = 495;
    public static int CODE_496 = 496;
    public static int CODE_497 = 497;
    public static int CODE_498 = 498;
    public static int CODE_499 = 499;
    public static int CODE_505 = 505;
    public static int CODE_506 = 506;
    public static int CODE_507 = 507;
    public static int CODE_508 = 508;
    public static int CODE_509 = 509;
    public static int CODE_510 = 510;
    public static int CODE_511 = 511;
    public static int CODE_512 = 512;
    public static int CODE_513 = 513;
    public static int CODE_514 = 514;
    public static int CODE_515 = 515;
    public static int CODE_516 = 516;
    public static int CODE_517 = 517;
    public static int CODE_518 = 518;
    public static int CODE_519 = 519;
    public static int CODE_520 = 520;
    public static int CODE_521 = 521;
    public static int CODE_522 = 522;
    public static int CODE_523 = 523;
    public static int CODE_524 = 524;
    public static int CODE_525 = 525;
    public static int CODE_526 = 526;
    public static int CODE_527 = 527;
    public static int CODE_529 = 529;
    public static int CODE_531 = 531;
    public static int CODE_532 = 532;
    public static int CODE_533 = 533;
    public static int CODE_534 = 534;
    public static int CODE_535 = 535;
    public static int CODE_536 = 536;
    public static int CODE_537 = 537;
    public static int CODE_538 = 538;
    public static int CODE_539 = 539;
    public static int CODE_540 = 540;
    public static int CODE_541 = 541;
    public static int CODE_542 = 542;
    public static int CODE_543 = 543;
    public static int CODE_544 = 544;
    public static int CODE_545 = 545;
    public static int CODE_546 = 546;
    public static int CODE_547 = 547;
    public static int CODE_548 = 548;
    public static int CODE_549 = 549;
    public static int CODE_550 = 550;
    public static int CODE_551 = 551;
    public static int CODE_552 = 552;
    public static int CODE_553 = 553;
    public static int CODE_554 = 554;
    public static int CODE_555 = 555;
    public static int CODE_556 = 556;
    public static int CODE_557 = 557;
    public static int CODE_558 = 558;
    public static int CODE_559 = 559;
    public static int CODE_560 = 560;
    public static int CODE_561 = 561;
    public static int CODE_562 = 562;
    public static int CODE_563 = 563;
    public static int CODE_564 = 564;
    public static int CODE_565 = 565;
    public static int CODE_566 = 566;
    public static int CODE_567 = 567;
    public static int CODE_568 = 568;
    public static int CODE_569 = 569;
    public static int CODE_570 = 570;
    public static int CODE_571 = 571;
    public static int CODE_572 = 572;
    public static int CODE_573 = 573;
    public static int CODE_574 = 574;
    public static int CODE_575 = 575;
    public static int CODE_576 = 576;
    public static int CODE_577 = 577;
    public static int CODE_578 = 578;
    public static int CODE_579 = 579;
    public static int CODE_580 = 580;
    public static int CODE_581 = 581;
    public static int CODE_582 = 582;
    public static int CODE_583 = 583;
    public static int CODE_584 = 584;
    public static int CODE_585 = 585;
    public static int CODE_586 = 586;
    public static int CODE_587 = 587;
    public static int CODE_588 = 588;
    public static int CODE_589 = 589;
    public static int CODE_590 = 590;
    public static int CODE_591 = 591;
    public static int CODE_592 = 592;
    public static int CODE_593 = 593;
    public static int CODE_594 = 594;
    public static int CODE_595 = 595;
    public static int CODE_596 = 596;
    public static int CODE_597 = 597;
    public static int CODE_598 = 598;
    public static int CODE_599 = 599;
    public static int CODE_600 = 600;
    public static int CODE_601 = 601;
    public static int CODE_602 = 602;
    public static int CODE_603 = 603;
    public static int CODE_604 = 604;
    public static int CODE_605 = 605;
    public static int CODE_606 = 606;
    public static int CODE_607 = 607;
    public static int CODE_608 = 608;
    public static int CODE_609 = 609;
    public static int CODE_610 = 610;
    public static int CODE_611 = 611;
    public static int CODE_612 = 612;
    public static int CODE_613 = 613;
    public static int CODE_614 = 614;
    public static int CODE_615 = 615;
    public static int CODE_616 = 616;
    public static int CODE_617 = 617;
    public static int CODE_618 = 618;
    public static int CODE_619 = 619;
    public static int CODE_620 = 620;
    public static int CODE_621 = 621;
    public static int CODE_622 = 622;
    public static int CODE_623 = 623;
    public static int CODE_624 = 624;
    public static int CODE_625 = 625;
    public static int CODE_626 = 626;
    public static int CODE_627 = 627;
    public static int CODE_628 = 628;
    public static int CODE_629 = 629;
    public static int CODE_630 = 630;
    public static int CODE_631 = 631;
    public static int CODE_632 = 632;
    public static int CODE_633 = 633;
    public static int CODE_634 = 634;
    public static int CODE_635 = 635;
    public static int CODE_636 = 636;
    public static int CODE_637 = 637;
    public static int CODE_638 = 638;
    public static int CODE_639 = 639;
    public static int CODE_640 = 640;
    public static int CODE_641 = 641;
    public static int CODE_642 = 642;
    public static int CODE_643 = 643;
    public static int CODE_644 = 644;
    public static int CODE_645 = 645;
    public static int CODE_646 = 646;
    public static int CODE_647 = 647;
    public static int CODE_648 = 648;
    public static int CODE_649 = 649;
    public static int CODE_650 = 650;
    public static int CODE_651 = 651;
    public static int CODE_652 = 652;
    public static int CODE_653 = 653;
    public static int CODE_654 = 654;
    public static int CODE_655 = 655;
    public static int CODE_656 = 656;
    public static int CODE_657 = 657;
    public static int CODE_658 = 658;
    public static int CODE_659 = 659;
    public static int CODE_660 = 660;
    public static int CODE_661 = 661;
    public static int CODE_662 = 662;
    public static int CODE_663 = 663;
    public static int CODE_664 = 664;
    public static int CODE_665 = 665;
    public static int CODE_666 = 666;
    public static int CODE_667 = 667;
    public static int CODE_668 = 668;
    public static int CODE_669 = 669;
    public static int CODE_670 = 670;
    public static int CODE_671 = 671;
    public static int CODE_672 = 672;
    public static int CODE_673 = 673;
    public static int CODE_674 = 674;
    public static int CODE_676 = 676;
    public static int CODE_677 = 677;
    public static int CODE_678 = 678;
    public static int CODE_679 = 679;
    public static int CODE_680 = 680;
    public static int CODE_681 = 681;
    public static int CODE_682 = 682;
    public static int CODE_683 = 683;
    public static int CODE_684 = 684;
    public static int CODE_685 = 685;
    public static int CODE_686 = 686;
    public static int CODE_687 = 687;
    public static int CODE_688 = 688;
    public static int CODE_689 = 689;
    public static int CODE_690 = 690;
    public static int CODE_691 = 691;
    public static int CODE_692 = 692;
    public static int CODE_693 = 693;
    public static int CODE_694 = 694;
    public static int CODE_695 = 695;
    public static int CODE_696 = 696;
    public static int CODE_697 = 697;
    public static int CODE_698 = 698;
    public static int CODE_699 = 699;
    public static int CODE_700 = 700;
    public static int CODE_701 = 701;
    public static int CODE_702 = 702;
    public static int CODE_703 = 703;
    public static int CODE_704 = 704;
    public static int CODE_705 = 705;
    public static int CODE_706 = 706;
    public static int CODE_707 = 707;
    public static int CODE_708 = 708;
    public static int CODE_709 = 709;
    public static int CODE_710 = 710;
    public static int CODE_711 = 711;
    public static int CODE_712 = 712;
    public static int CODE_713 = 713;
    public static int CODE_714 = 714;
    public static int CODE_715 = 715;
    public static int CODE_716 = 716;
    public static int CODE_717 = 717;
    public static int CODE_718 = 718;
    public static int CODE_719 = 719;
    public static int CODE_720 = 720;
    public static int CODE_721 = 721;
    public static int CODE_722 = 722;
    public static int CODE_723 = 723;
    public static int CODE_724 = 724;
    public static int CODE_725 = 725;
    public static int CODE_726 = 726;
    public static int CODE_727 = 727;
    public static int CODE_728 = 728;
    public static int CODE_729 = 729;
    public static int CODE_730 = 730;
    public static int CODE_731 = 731;
    public static int CODE_732 = 732;
    public static int CODE_733 = 733;
    public static int CODE_734 = 734;
    public static int CODE_735 = 735;
    public static int CODE_736 = 736;
    public static int CODE_737 = 737;
    public static int CODE_738 = 738;
    public static int CODE_739 = 739;
    public static int CODE_740 = 740;
    public static int CODE_741 = 741;
    public static int CODE_742 = 742;
    public static int CODE_743 = 743;
    public static int CODE_744 = 744;
    public static int CODE_745 = 745;
    public static int CODE_746 = 746;
    public static int CODE_747 = 747;
    public static int CODE_748 = 748;
    public static int CODE_749 = 749;
    public static int CODE_750 = 750;
    public static int CODE_751 = 751;
    public static int CODE_752 = 752;
    public static int CODE_753 = 753;
    public static int CODE_754 = 754;
    public static int CODE_755 = 755;
    public static int CODE_756 = 756;
    public static int CODE_757 = 757;
    public static int CODE_758 = 758;
    public static int CODE_759 = 759;
    public static int CODE_760 = 760;
    public static int CODE_761 = 761;
    public static int CODE_762 = 762;
    public static int CODE_763 = 763;
    public static int CODE_764 = 764;
    public static int CODE_765 = 765;
    public static int CODE_766 = 766;
    public static int CODE_767 = 767;
    public static int CODE_768 = 768;
    public static int CODE_769 = 769;
    public static int CODE_770 = 770;
    public static int CODE_771 = 771;
    public static int CODE_772 = 772;
    public static int CODE_773 = 773;
    public static int CODE_774 = 774;
    public static int CODE_775 = 775;
    public static int CODE_776 = 776;
    public static int CODE_777 = 777;
    public static int CODE_778 = 778;
    public static int CODE_779 = 779;
    public static int CODE_780 = 780;
    public static int CODE_781 = 781;
    public static int CODE_782 = 782;
    public static int CODE_783 = 783;
    public static int CODE_784 = 784;
    public static int CODE_785 = 785;
    public static int CODE_786 = 786;
    public static int CODE_787 = 787;
    public static int CODE_788 = 788;
    public static int CODE_789 = 789;
    public static int CODE_793 = 793;
    /**
     * The FLAG_ values are successive powers of two, one bit each from bit 0 (1) to bit 18
     * (262144), so they can be combined with | and tested with &. For example FLAG_4 | FLAG_16
     * gives 20, and (20 & FLAG_16) != 0 while (20 & FLAG_8) == 0. All nineteen OR-ed together give
     * 524287, well inside int range, so no combination turns negative.
     */
    public static int FLAG_1 = 1;
    public static int FLAG_2 = 2;
    public static int FLAG_4 = 4;
    public static int FLAG_8 = 8;
    public static int FLAG_16 = 16;
    public static int FLAG_32 = 32;
    public static int FLAG_64 = 64;
    public static int FLAG_128 = 128;
    public static int FLAG_256 = 256;
    public static int FLAG_512 = 512;
    public static int FLAG_1024 = 1024;
    public static int FLAG_2048 = 2048;
    public static int FLAG_4096 = 4096;
    public static int FLAG_8192 = 8192;
    public static int FLAG_16384 = 16384;
    public static int FLAG_32768 = 32768;
    public static int FLAG_65536 = 65536;
    public static int FLAG_131072 = 131072;
    public static int FLAG_262144 = 262144;

    /**
     * Logs the exception's message, then reports the exception itself to Bugsnag. There is no null
     * check, so e must not be null, because e.getMessage() runs first. A null or empty message is
     * skipped by logMessage, but the Bugsnag report is still sent, so an exception without text is
     * reported yet leaves no log line.
     */
    public static void logException(Exception e) {
        logMessage(e.getMessage());
        Bugsnag.notify(e);
    }

    /**
     * Formats with String.format under the default locale and writes the result directly, without
     * the empty check that logFormatted applies. A format that yields "" still produces an empty
     * log entry. If the specifiers do not match the arguments, String.format throws
     * IllegalFormatException and nothing is logged.
     */
    public static void logFormattedInfo(String format, Object... args) {
        // Info level with the tag shared by every method here, so filtering logcat by that tag
        // shows all output of this class.
        Log.i("WELVAVAN", String.format(format, args));
    }

    /**
     * TextUtils.isEmpty is true for both null and zero-length text, so either is dropped.
     * Whitespace-only text such as " " is not empty and is still logged.
     */
    public static void logMessageIfNotEmpty(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("WELVAVAN", message);
        }
    }

    /**
     * Null-tolerant counterpart of logException: a null e is ignored entirely, with no log line
     * and no Bugsnag report.
     */
    public static void reportException(Exception e) {
        if (e == null) {
            return;
        }
        // Logging comes first, so the local line is already written by the time Bugsnag.notify
        // runs, whatever that call then does.
        logMessageIfNotEmpty(e.getMessage());
        Bugsnag.notify(e);
    }

    /**
     * Applies the same filter as logMessageIfNotEmpty, so callers may pass e.getMessage() straight
     * through even when it is null.
     */
    public static void logMessage(String message) {
        // Log.i rejects a null message
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i("WELVAVAN", message);
    }

    /**
     * Unlike logFormattedInfo, this routes the formatted text through logMessage. A result of ""
     * (for example format "%s" with argument "") is therefore dropped rather than logged as an
     * empty line. String.format never returns null, so only empty output is filtered here.
     */
    public static void logFormatted(String format, Object... args) {
        logMessage(String.format(format, args));
    }

}
